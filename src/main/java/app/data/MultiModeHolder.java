/*
 * One class plays one of several roles, chosen by the constructor and recorded in mode: a config
 * and builder pair, a URL-keyed cache, a database-backed preference store, parallel color and
 * offset arrays, or a window-insets listener. The two untyped fields target and delegate hold
 * different types for each role. Each role-specific method casts them to the types its own
 * constructor stored, so calling it on an instance built for another role fails on the cast. The
 * cache methods share target's map under this instance's lock.
 */
package app.data;

import logging.MiscUtils;

import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.impl.WorkDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;

import news.PromoConfigBase;
import news.PromoBuilder;

import preferences.PreferenceRecord;
import preferences.PreferenceDao;
import preferences.PreferenceInsertAdapter;

import androidx.room.RoomDatabase;
import database.SqlQuery;

import dbutil.QueryUtils;

import entries.EntryFactory;

import cache.CacheEntry;

public class MultiModeHolder implements OnApplyWindowInsetsListener, PreferenceDao
{
    // selects which constructor's role this instance plays
    public final int mode;
    /**
     * Builder in mode 1, insert adapter in mode 3, float offsets in mode 4, insets container in
     * mode 0; the no-argument constructor leaves it unassigned.
     */
    public Object delegate;
    /**
     * Config data, cache map, database, int color array, or the Rect that onApplyWindowInsets
     * reuses as scratch space.
     */
    public final Object target;

    public MultiModeHolder(PromoConfigBase data, PromoBuilder factory)
    {
        this.mode = 1;
        // Only data is checked for null; the builder is stored as given.
        MiscUtils.requireNonNull(data,"data must not be null");
        this.target = data;
        this.delegate = factory;
    }

    public MultiModeHolder()
    {
        mode = 2;
        this.target = new HashMap<String,CacheEntry>();
    }

    public MultiModeHolder(WorkDatabase_Impl __db)
    {
        mode = 3;
        this.target = __db;
        this.delegate = new PreferenceInsertAdapter(__db, 0);
    }

    public MultiModeHolder(ArrayList<Integer> colors, ArrayList<Float> offsets)
    {
        mode = 4;

        // Both lists are read by the same index, so offsets needs at least as many elements as
        // colors. Extra offsets are ignored, a shorter list throws IndexOutOfBoundsException, and
        // null elements throw NullPointerException when unboxed.
        int size = colors.size();
        this.target = new int[size];
        delegate = new float[size];

        for (int i = 0; i < size; i++)
        {
            ((int[]) target)[i] = colors.get(i);
            ((float[]) delegate)[i] = offsets.get(i);
        }
    }

    public MultiModeHolder(int from, int to)
    {
        mode = 4;
        // Two colors spread evenly, with from at offset 0 and to at offset 1.
        target = new int[]{from, to};
        delegate = new float[]{0f, 1f};
    }

    public MultiModeHolder(int from, int mid, int to)
    {
        mode = 4;
        // The middle color sits exactly halfway, at offset 0.5.
        target = new int[]{from, mid, to};
        delegate = new float[]{0f, .5f, 1f};
    }

    public MultiModeHolder(InsetsContainer listener)
    {
        mode = 0;
        this.delegate = listener;
        this.target = new Rect();
    }

    @Override
    public Long getLongValue(String _key)
    {
        final String _sql = "SELECT long_value FROM Preference where `key`=?";
        final SqlQuery _statement = SqlQuery.acquire(1, _sql);
        // A null key binds SQL NULL, and `key`=NULL never matches in SQL, so a null key always
        // returns null.
        if (_key == null)
        {
            _statement.bindNull(1);
        }
        else
        {
            _statement.bindString(1, _key);
        }
        final RoomDatabase __db = (WorkDatabase_Impl) target;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = QueryUtils.query(__db, _statement, false);
        try
        {
            final Long _result;
            // Null comes back both when no row matches and when the stored long_value is NULL, so
            // callers cannot tell the two apart.
            if (_cursor.moveToFirst())
            {
                if (_cursor.isNull(0))
                {
                    _result = null;
                }
                else
                {
                    _result = _cursor.getLong(0);
                }
            }
            else
            {
                _result = null;
            }
            return _result;
        }
        finally
        {
            // The cursor is closed and the statement released even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(PreferenceRecord c)
    {
        final RoomDatabase __db = (WorkDatabase_Impl) target;
        __db.assertNotSuspendingTransaction();
        // If insertPo throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the write.
        __db.beginTransaction();
        try
        {
            ((PreferenceInsertAdapter) delegate).insertPo(c);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    public CacheEntry getCached(String url)
    {
        synchronized (this)
        {
            return ((HashMap<String, CacheEntry>) target).get(url);
        }
    }

    public CacheEntry getOrCreate(String url, String destination_path)
    {
        synchronized (this)
        {
            // getCached and putCached re-enter the same lock, so the lookup and the insert are
            // atomic and two callers asking for one URL get the same entry.
            var ce = getCached(url);
            if (ce == null)
            {
                ce = new CacheEntry((EntryFactory) delegate, destination_path,url);
                putCached(url,ce);
            }

            return ce;
        }
    }

    public void putCached(String url, CacheEntry entry)
    {
        MiscUtils.requireNotBlank(url,"url must not be empty");

        synchronized (this)
        {
            ((HashMap<String, CacheEntry>) target).put(url, entry);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
    {
        // The view handles the insets first; if it consumed them, the children are not visited.
        WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
        if (defaultInsets.isConsumed()) return defaultInsets;

        Rect tempRect = (Rect) target;
        tempRect.left = defaultInsets.getSystemWindowInsetLeft();
        tempRect.top = defaultInsets.getSystemWindowInsetTop();
        tempRect.right = defaultInsets.getSystemWindowInsetRight();
        tempRect.bottom = defaultInsets.getSystemWindowInsetBottom();

        InsetsContainer listener = (InsetsContainer) delegate;

        // Each side drops to the smallest inset any child leaves. For example, a parent top of 48
        // with children returning 48 and 0 gives 0.
        for (int i = 0, count = listener.getChildCount(); i < count; i++)
        {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(
                    listener.getChildAt(i), defaultInsets);
            tempRect.left = Math.min(childInsets.getSystemWindowInsetLeft(),
                    tempRect.left);
            tempRect.top = Math.min(childInsets.getSystemWindowInsetTop(),
                    tempRect.top);
            tempRect.right = Math.min(childInsets.getSystemWindowInsetRight(),
                    tempRect.right);
            tempRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(),
                    tempRect.bottom);
        }

        // The Rect is shared across calls and fully overwritten at the start of each pass.
        return defaultInsets.replaceSystemWindowInsets(
                tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
    }

    @Override
    public String toString()
    {
        return switch (mode)
        {
            // Only mode 1 has a custom description; every other mode uses Object's default.
            case 1 -> "[NewsContext: Data= " + (PromoConfigBase) target + "]";
            default -> super.toString();
        };
    }
}

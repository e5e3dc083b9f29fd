package preferences;

/** Reads and writes WorkManager's Preference table. */
public interface PreferenceDao {
    Long getLongValue(String key);

    void insert(PreferenceRecord record);
}

package app.appcompat;

public final class LifecycleCallback implements g.b_2 {
    public final k.e_2 activity;

    public LifecycleCallback(k.e_2 appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override // g.b_2
    public final void a(androidx.activity.l contextOwner) {
        k.e_2 appCompatActivity = this.activity;
        k.h_2 delegate = appCompatActivity.m();
        delegate.g();
        // The saved state under "androidx:appcompat" is fetched between the delegate's g() and j()
        // calls, and the result is discarded.
        appCompatActivity.getSavedStateRegistry().a("androidx:appcompat");
        delegate.j();
    }
}

package preferences;

/** One row of WorkManager's Preference table. */
public final class PreferenceRecord {
    public final String key;
    public final Long value;

    public PreferenceRecord(String key, Long value) {
        this.key = key;
        this.value = value;
    }
}

package news;

/** When the manual news counts an open: ALL_ON_OPEN counts every open. */
public enum CountryCodeContinuation {
    ALL_ON_OPEN
}

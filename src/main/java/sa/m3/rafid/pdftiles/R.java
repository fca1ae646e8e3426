package sa.m3.rafid.pdftiles;

/**
 * Class for accessing list of resources of this library/apk.
 */
public final class R {
    private R() {
    }
}

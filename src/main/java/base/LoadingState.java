package base;

/**
 * The state of a screen's data: shown over the whole page, as a dialog, or not at all.
 */
public enum LoadingState {
    FULL_PAGE_LOADING,
    DISPLAY_DIALOG_LOADING,
    FULL_PAGE_FAIL,
    FULL_PAGE_EMPTY,
    SUCCESS_API
}

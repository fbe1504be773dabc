package unnamed;

/**
 * Told when the close-helper feedback (CloseShopHelperDialog) is submitted.
 */
public interface CloseFeedbackListener {
    void onSubmit();
}

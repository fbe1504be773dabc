package unnamed;

/**
 * Options applied to the image loader as a whole (ImageLoaderConfig.apply).
 */
public class ImageLoadOptions {
    private final boolean releaseMemory;

    private ImageLoadOptions(Builder builder) {
        releaseMemory = builder.releaseMemory;
    }

    /** Whether the loader drops its memory cache. */
    public boolean isReleaseMemory() {
        return releaseMemory;
    }

    public static class Builder {
        private boolean releaseMemory;

        public static Builder create() {
            return new Builder();
        }

        public Builder setReleaseMemory(boolean releaseMemory) {
            this.releaseMemory = releaseMemory;
            return this;
        }

        public ImageLoadOptions build() {
            return new ImageLoadOptions(this);
        }
    }
}

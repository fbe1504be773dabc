package com.veltato.shopping.bean;

public class ShareH5Bean {
    private MessageHeader messageHeader;
    private H5contentBean h5content;
    private String productImg;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public H5contentBean getH5content() {
        return h5content;
    }

    public void setH5content(H5contentBean h5content) {
        this.h5content = h5content;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public static class H5contentBean {
        private String url;
        private String title;
        private String desc;
        private String img;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

package com.veltato.shopping.bean;

import java.io.Serializable;

public class VersionBean {
    private MessageHeader messageHeader;
    private VersionData version;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public VersionData getVersion() {
        return version;
    }

    public void setVersion(VersionData version) {
        this.version = version;
    }

    /**
     * urgence: "M" forced update, "N" none, else optional.
     */
    public static class VersionData implements Serializable {
        private String urgence;
        private String desc;
        private String downloadUrl;
        private String url;

        public String getUrgence() {
            return urgence;
        }

        public void setUrgence(String urgence) {
            this.urgence = urgence;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

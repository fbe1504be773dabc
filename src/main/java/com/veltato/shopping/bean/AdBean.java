package com.veltato.shopping.bean;

import java.io.Serializable;

public class AdBean {
    private MessageHeader messageHeader;
    private DataBean data;
    private String img;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String pic;
        private DirectBean direct;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public DirectBean getDirect() {
            return direct;
        }

        public void setDirect(DirectBean direct) {
            this.direct = direct;
        }

        /**
         * A jump target: type h5/native (url is a route path, param its extras), out (to is the platform), fragment or sdk.
         */
        public static class DirectBean implements Serializable {
            private String type;
            private String url;
            private Object param;
            private String title;
            private String to;
            private String rid;
            private String api;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Object getParam() {
                return param;
            }

            public void setParam(Object param) {
                this.param = param;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTo() {
                return to;
            }

            public void setTo(String to) {
                this.to = to;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getApi() {
                return api;
            }

            public void setApi(String api) {
                this.api = api;
            }
        }
    }
}

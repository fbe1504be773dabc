package com.veltato.shopping.bean;

import java.util.List;

public class TabBeanList {
    private MessageHeader messageHeader;
    private List<ListBean> list;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String name;
        private String plh;
        private String p;
        private String v;
        private boolean ifChoosed;
        private List<ParamBean> param;
        private List<ParamBean> filter;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlh() {
            return plh;
        }

        public void setPlh(String plh) {
            this.plh = plh;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public boolean isIfChoosed() {
            return ifChoosed;
        }

        public void setIfChoosed(boolean ifChoosed) {
            this.ifChoosed = ifChoosed;
        }

        public List<ParamBean> getParam() {
            return param;
        }

        public void setParam(List<ParamBean> param) {
            this.param = param;
        }

        public List<ParamBean> getFilter() {
            return filter;
        }

        public void setFilter(List<ParamBean> filter) {
            this.filter = filter;
        }

        public static class ParamBean {
            private int type;
            private String p;
            private String v;
            private String t;
            private String value;
            private List<Vlist> vlist;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getP() {
                return p;
            }

            public void setP(String p) {
                this.p = p;
            }

            public String getV() {
                return v;
            }

            public void setV(String v) {
                this.v = v;
            }

            public String getT() {
                return t;
            }

            public void setT(String t) {
                this.t = t;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public List<Vlist> getVlist() {
                return vlist;
            }

            public void setVlist(List<Vlist> vlist) {
                this.vlist = vlist;
            }

            public static class Vlist {
                public String v;

                private String t;
                private boolean choosed;

                public String getT() {
                    return t;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public boolean isChoosed() {
                    return choosed;
                }

                public void setChoosed(boolean choosed) {
                    this.choosed = choosed;
                }
            }
        }
    }
}

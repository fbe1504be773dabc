/*
 * Groups a message header, a SessionBean, a UserInfo, an int isNewUser, a boxed isTmp and a
 * scoreServiceKey string, all reached through plain accessors. UserInfo in turn nests ProfitBean
 * amounts, FansBean counts and a ServantBean. Each of these is a static nested Serializable class,
 * so a whole UserInfo graph can be serialized even though User itself does not implement
 * Serializable. No method computes or validates anything; values are only stored and returned.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;

/**
 * 注册登录的用户实体类
 */
public class User {
    private MessageHeader messageHeader;
    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }
    /**
     * sessionInfo stays null until setSessionInfo is called, because nothing here creates one.
     */
    private SessionBean sessionInfo;

    public SessionBean getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionBean sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private UserInfo userInfo;
    /**
     * isNewUser reads 0 until set.
     */
    private int isNewUser;

    public String getScoreServiceKey() {
        return scoreServiceKey;
    }

    public void setScoreServiceKey(String scoreServiceKey) {
        this.scoreServiceKey = scoreServiceKey;
    }

    /**
     * This scoreServiceKey is separate from UserInfo's field of the same name. Setting one leaves
     * the other unchanged, so callers must choose which one they read.
     */
    private String scoreServiceKey;

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    /**
     * Static nested class, so a SessionBean holds no reference to a User and can be created
     * without one.
     */
    public static class SessionBean implements Serializable {
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getAutoToken() {
            return autoToken;
        }

        public void setAutoToken(String autoToken) {
            this.autoToken = autoToken;
        }

        /**
         * sessionId and autoToken are independent strings, each null until set.
         */
        private String autoToken;


    }

    /**
     * Static nested, so it can be created and serialized without a User. Every field is a String,
     * an int or one of the three nested Serializable beans below.
     */
    public static class UserInfo implements Serializable {


        public String getScoreServiceKey() {
            return scoreServiceKey;
        }

        public void setScoreServiceKey(String scoreServiceKey) {
            this.scoreServiceKey = scoreServiceKey;
        }

        public int getHasFirstWithdraw() {
            return hasFirstWithdraw;
        }

        public void setHasFirstWithdraw(int hasFirstWithdraw) {
            this.hasFirstWithdraw = hasFirstWithdraw;
        }

        private String scoreServiceKey;

        private int hasFirstWithdraw;
        /**
         * hasFirstWithdraw and the other has- flags are ints that read 0 until set. hasFirstOrder
         * is a String, so it reads null when unset and must be compared as text.
         */
        private String hasFirstOrder;

        public String getHasFirstOrder() {
            return hasFirstOrder;
        }

        public void setHasFirstOrder(String hasFirstOrder) {
            this.hasFirstOrder = hasFirstOrder;
        }

        public int getHasTaobao() {
            return hasTaobao;
        }

        public void setHasTaobao(int hasTaobao) {
            this.hasTaobao = hasTaobao;
        }

        private int hasTaobao;



        private String vipLevel;
        private String userid;

        /**
         * The accessors are named getUserId/setUserId while the field is userid, so property names
         * taken from the accessors and from the field differ in case.
         */
        public String getUserId() {
            return userid;
        }

        public void setUserId(String userid) {
            this.userid = userid;
        }

        public int getHasWeixin() {
            return hasWeixin;
        }

        public void setHasWeixin(int hasWeixin) {
            this.hasWeixin = hasWeixin;
        }

        private int hasWeixin;
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        private String mobile;
        private String headimg;

        public String getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        private String sex;

        /**
         * profit, fans and servant are null until set. Callers that read nested values through
         * getProfit() and the others need a null check first.
         */
        private ProfitBean profit;
        private FansBean fans;
        private ServantBean servant;

        public ProfitBean getProfit() {
            return profit;
        }

        public void setProfit(ProfitBean profit) {
            this.profit = profit;
        }

        public FansBean getFans() {
            return fans;
        }

        public void setFans(FansBean fans) {
            this.fans = fans;
        }

        public ServantBean getServant() {
            return servant;
        }

        public void setServant(ServantBean servant) {
            this.servant = servant;
        }

        /**
         * Every amount is a float that reads 0.0f until set. No method derives total from its
         * parts or checks that they add up, so total may hold 10 while close and unclose hold 3
         * and 4.
         */
        public static class ProfitBean implements Serializable {
            private float redClose;
            private float redTotal;
            private float redUnclose;

            public float getRedClose() {
                return redClose;
            }

            public void setRedClose(float redClose) {
                this.redClose = redClose;
            }

            public float getRedTotal() {
                return redTotal;
            }

            public void setRedTotal(float redTotal) {
                this.redTotal = redTotal;
            }

            public float getRedUnclose() {
                return redUnclose;
            }

            public void setRedUnclose(float redUnclose) {
                this.redUnclose = redUnclose;
            }

            public float getClose() {
                return close;
            }

            public void setClose(float close) {
                this.close = close;
            }

            public float getShareTotal() {
                return shareTotal;
            }

            public void setShareTotal(float shareTotal) {
                this.shareTotal = shareTotal;
            }

            public float getShareUnclose() {
                return shareUnclose;
            }

            public void setShareUnclose(float shareUnclose) {
                this.shareUnclose = shareUnclose;
            }

            public float getShareClose() {
                return shareClose;
            }

            public void setShareClose(float shareClose) {
                this.shareClose = shareClose;
            }

            public float getReturnTotal() {
                return returnTotal;
            }

            public void setReturnTotal(float returnTotal) {
                this.returnTotal = returnTotal;
            }

            public float getReturnUnclose() {
                return returnUnclose;
            }

            public void setReturnUnclose(float returnUnclose) {
                this.returnUnclose = returnUnclose;
            }

            public float getReturnClose() {
                return returnClose;
            }

            public void setReturnClose(float returnClose) {
                this.returnClose = returnClose;
            }

            public float getCouponTotal() {
                return couponTotal;
            }

            public void setCouponTotal(float couponTotal) {
                this.couponTotal = couponTotal;
            }

            private float close;
            private float shareTotal;
            private float shareUnclose;
            private float shareClose;
            private float returnTotal;
            private float returnUnclose;
            private float returnClose;
            private float couponTotal;

            public float getTotal() {
                return total;
            }

            public void setTotal(float total) {
                this.total = total;
            }

            public float getUnclose() {
                return unclose;
            }

            public void setUnclose(float unclose) {
                this.unclose = unclose;
            }

            public float getCash() {
                return cash;
            }

            public void setCash(float cash) {
                this.cash = cash;
            }

            private float total;

            private float unclose;

            private float cash;

        }

        /**
         * Static nested and Serializable like its siblings, so it can be created or serialized
         * apart from UserInfo.
         */
        public static class FansBean implements Serializable {
            /**
             * count : "0"
             * orders : "0"
             * earnings : 0
             */

            private String count;
            /**
             * count and orders are Strings but earnings is a float, so only earnings can be used
             * in arithmetic without parsing.
             */
            private String orders;
            private float earnings;

            public float getEarnings() {
                return earnings;
            }

            public void setEarnings(float earnings) {
                this.earnings = earnings;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getOrders() {
                return orders;
            }

            public void setOrders(String orders) {
                this.orders = orders;
            }


        }

        /**
         * Only stores four Strings, each null until set. shareUrl is declared after its accessors,
         * and field order does not affect them.
         */
        public static class ServantBean implements Serializable {

            private String name;
            private String wxid;
            private String qrcode;

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            private String shareUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWxid() {
                return wxid;
            }

            public void setWxid(String wxid) {
                this.wxid = wxid;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }
        }
    }

    /**
     * isTmp is a boxed Integer that reads null until set, unlike the int fields. Unboxing it into
     * an int while unset throws NullPointerException.
     */
    private Integer isTmp;

    public Integer getIsTmp() {
        return isTmp;
    }

    public void setIsTmp(Integer isTmp) {
        this.isTmp = isTmp;
    }
}

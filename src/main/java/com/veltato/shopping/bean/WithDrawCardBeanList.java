/*
 * Holds a response made of a signing flag, a message header, a list of cards and one separate
 * notice card, where each card can carry its own list of SignInExp entries. The three classes are
 * plain mutable holders. Getters return the stored reference and setters replace it, with no
 * copying or checks, so a list taken from getCards or getList is the same object the holder keeps.
 * The notice uses the same CardsBean type as the entries in cards, so one card shape serves both
 * places.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class WithDrawCardBeanList {
    /**
     * Stays 0 until setIsSigned is called, because it is a primitive int.
     */
    private int isSigned;
    private MessageHeader messageHeader;
    /**
     * Has no initial value, so getCards returns null until setCards has been called.
     */
    private List<CardsBean> cards;
    /**
     * Kept apart from cards, so the notice never appears in the list returned by getCards.
     */
    private CardsBean notice;

    public CardsBean getNotice() {
        return notice;
    }

    public void setNotice(CardsBean notice) {
        this.notice = notice;
    }

    public int getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    /**
     * Static nested class, so instances can be created without an enclosing WithDrawCardBeanList,
     * as the notice field and the cards list both do.
     */
    public static class CardsBean {
        /**
         * Starts at -1 rather than the int default 0, so a card whose background was never set can
         * be told apart from one set to 0.
         */
        private int background = -1;
        private String card_id;
        private String cash;
        private String exp_days;
        private String days;
        /**
         * Null until setList is called; each card owns its own list of SignInExp entries.
         */
        private List<SignInExp> list;
        private String bimg;
        private String sbimg;
        private String msg;
        private String exp;
        private int count;
        private int signed;
        private int isBall;
        private String tColor;
        private String showType;
        /**
         * The only boolean field, read through isChoosed rather than a get prefix; false until
         * set, and freely flipped by callers through setChoosed.
         */
        private boolean choosed;
        /**
         * A boxed Long set to 0L, so getLt returns 0 rather than null unless setLt(null) is called
         * explicitly.
         */
        private Long lt = 0L;

        public Long getLt() {
            return lt;
        }

        public void setLt(Long lt) {
            this.lt = lt;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        /**
         * The accessor keeps the field's lowercase t, so it is gettColor and not getTColor.
         */
        public String gettColor() {
            return tColor;
        }

        public void settColor(String tColor) {
            this.tColor = tColor;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public int getIsBall() {
            return isBall;
        }

        public void setIsBall(int isBall) {
            this.isBall = isBall;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public String getSbimg() {
            return sbimg;
        }

        public void setSbimg(String sbimg) {
            this.sbimg = sbimg;
        }

        public int getSigned() {
            return signed;
        }

        public void setSigned(int signed) {
            this.signed = signed;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public List<SignInExp> getList() {
            return list;
        }

        public void setList(List<SignInExp> list) {
            this.list = list;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getExp_days() {
            return exp_days;
        }

        public void setExp_days(String exp_days) {
            this.exp_days = exp_days;
        }

        public String getBimg() {
            return bimg;
        }

        public void setBimg(String bimg) {
            this.bimg = bimg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        /**
         * Carries a subset of the card fields (cash, exp_days, sbimg, tColor, exp) plus its own
         * bg, so an entry can be shown without its parent card.
         */
        public static class SignInExp {
            /**
             * Like background on the card, starts at -1 so an unset value differs from an explicit
             * 0.
             */
            private int bg = -1;
            private String cash;
            private String exp_days;
            private String sbimg;
            private String tColor;
            private String exp;

            public int getBg() {
                return bg;
            }

            public void setBg(int bg) {
                this.bg = bg;
            }

            public String getCash() {
                return cash;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public String getExp_days() {
                return exp_days;
            }

            public void setExp_days(String exp_days) {
                this.exp_days = exp_days;
            }

            public String getSbimg() {
                return sbimg;
            }

            public void setSbimg(String sbimg) {
                this.sbimg = sbimg;
            }

            public String gettColor() {
                return tColor;
            }

            public void settColor(String tColor) {
                this.tColor = tColor;
            }

            public String getExp() {
                return exp;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }
        }
    }
}

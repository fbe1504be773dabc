/*
 * Groups a message header, an int isSigned that reads 0 until set, and two independent
 * WithDrawCardBeanList.CardsBean references, cards and info. The two share a type but are stored
 * and read separately.
 */
package com.veltato.shopping.bean;

/**
 * 签到之后返回的信息
 */
public class SignSuccessBean {

    private MessageHeader messageHeader;
    private WithDrawCardBeanList.CardsBean cards;
    /**
     * Nothing here ties isSigned to whether cards or info is null.
     */
    private int isSigned;
    private WithDrawCardBeanList.CardsBean info;

    public WithDrawCardBeanList.CardsBean getCards() {
        return cards;
    }

    public void setCards(WithDrawCardBeanList.CardsBean cards) {
        this.cards = cards;
    }

    public int getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public WithDrawCardBeanList.CardsBean getInfo() {
        return info;
    }

    public void setInfo(WithDrawCardBeanList.CardsBean info) {
        this.info = info;
    }

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }
}

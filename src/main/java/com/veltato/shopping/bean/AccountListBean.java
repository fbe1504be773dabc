package com.veltato.shopping.bean;

import java.io.Serializable;
import java.util.List;

public class AccountListBean {
    private MessageHeader messageHeader;
    private List<AccountBean> accountList;

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(MessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    public List<AccountBean> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountBean> accountList) {
        this.accountList = accountList;
    }

    public static class AccountBean implements Serializable {
        private String id;
        private String type;
        private String account;
        private String realname;
        private String bankrole;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getBankrole() {
            return bankrole;
        }

        public void setBankrole(String bankrole) {
            this.bankrole = bankrole;
        }
    }
}

package com.veltato.shopping.bean;

/**
 * One reason offered when the shopping helper is closed, and whether the user chose it.
 */
public class CloseSHReasonBean {
    private String reason;
    private boolean choosed;

    public CloseSHReasonBean(String reason, boolean choosed) {
        this.reason = reason;
        this.choosed = choosed;
    }

    public String getReason() {
        return reason;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}

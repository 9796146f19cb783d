package com.common.withdraw.tixian;

/**
 * What the next withdrawal pays: the amount, whether it is a big amount (then the user verifies
 * once, with bigVerifyContent as the message) and the pay type it goes to (1 WeChat, 2 Alipay).
 */
public class WithdrawInfoBean {
    private String money;
    private Boolean big;
    private String bigVerifyContent;
    private Integer txType;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Boolean isBig() {
        return big;
    }

    public void setBig(Boolean big) {
        this.big = big;
    }

    public String getBigVerifyContent() {
        return bigVerifyContent;
    }

    public void setBigVerifyContent(String bigVerifyContent) {
        this.bigVerifyContent = bigVerifyContent;
    }

    public Integer getTxType() {
        return txType;
    }

    public void setTxType(Integer txType) {
        this.txType = txType;
    }
}

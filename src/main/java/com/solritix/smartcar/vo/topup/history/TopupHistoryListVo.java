/*
 * Holds a single top-up record rather than a list: face value, amount, account, state and time,
 * all as Strings.
 */
package com.solritix.smartcar.vo.topup.history;

/**
 * 充值记录
 */
public class TopupHistoryListVo {

    // 充值面值
    private String cardnum;
    // 金额
    private String uordercash;
    // 充值账号
    private String game_userid;
    // 充值状态
    private String game_state;
    // 充值时间
    private String addtime;

    /**
     * Face value and paid amount are separate Strings, and nothing in this class links or checks
     * them against each other.
     */
    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getUordercash() {
        return uordercash;
    }

    public void setUordercash(String uordercash) {
        this.uordercash = uordercash;
    }

    /**
     * The accessor names keep the field's underscore, so getGame_userid and setGame_userid pair
     * with game_userid by name.
     */
    public String getGame_userid() {
        return game_userid;
    }

    public void setGame_userid(String game_userid) {
        this.game_userid = game_userid;
    }

    public String getGame_state() {
        return game_state;
    }

    public void setGame_state(String game_state) {
        this.game_state = game_state;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}

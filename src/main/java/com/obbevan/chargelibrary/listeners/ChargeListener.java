package com.obbevan.chargelibrary.listeners;

/**
 * Callbacks of {@link com.obbevan.chargelibrary.ChargeManager}. onChargeChange reports the battery
 * level (0-100) and whether the phone is charging; the coin callbacks belong to the charge reward.
 */
public interface ChargeListener {

    void onChargeChange(int level, boolean isCharge);

    void onAddCoin(float coin, long addCount);

    void stopAddCoin(boolean overDailyTotalNum, boolean overTotalNum);

    void getAllCoin(float allCoins);

    void uploadCoin(float allCoins);
}

/*
 * Gives five ChargeListener callbacks empty bodies, so a subclass overrides only the charge, coin
 * or upload events it needs and ignores the rest.
 */
package com.obbevan.chargelibrary.listeners;

public class ChargeListenerAdapter implements ChargeListener {
    @Override
    public void onChargeChange(int level, boolean isCharge) {

    }

    @Override
    public void onAddCoin(float coins, long time) {

    }

    @Override
    public void stopAddCoin(boolean isStartDataNoChangeTask, boolean isEnd) {

    }

    @Override
    public void getAllCoin(float allCoins) {

    }

    @Override
    public void uploadCoin(float coins) {

    }
}

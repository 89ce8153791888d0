/*
 * Handles the choice made in the options dialog for one my-buy entry. Choice 0 opens the buy
 * editor with that goods as the product extra, and choice 1 asks for delete confirmation. Any
 * other choice is ignored.
 */
package com.gardalix.barter;

import android.content.Intent;

final class MyBuyItemOptionListener implements ChoiceDialog.OnChoiceListener {

    final MyBuyListItemActionListener owner;

    /**
     * Index into the activity's goodsList, kept so the delete chain can read it later.
     */
    final int position;

    MyBuyItemOptionListener(MyBuyListItemActionListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onChoose(int choice) {
        // edit
        if (choice == 0) {
            Intent intent = new Intent(owner.activity, ReleaseBuyActivity.class);
            intent.putExtra("product", owner.activity.goodsList.get(position));
            owner.activity.startActivity(intent);
        }
        // delete
        else if (choice == 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(owner.activity, R.string.confirm_delete);
            confirmDialog.callback = new MyBuyDeleteConfirmListener(this);
            confirmDialog.show();
        }
    }

}

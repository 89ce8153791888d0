/*
 * Acts on the exchange dialog's choice. Choice 0 opens the idle list for a result, passing the
 * current order and the group id. Any other value opens the first release step.
 */
package com.gardalix.barter;

import android.content.Intent;

final class ExchangeChoiceListener implements ChoiceDialog.OnChoiceListener {

	private ExchangeRequestListener parent;
	
	ExchangeChoiceListener(ExchangeRequestListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onChoose(int choice) {
		if(choice == 0){
			Intent intent = new Intent(parent.activity, IdleListActivity.class);
			intent.putExtra("order", CxApplication.currentOrder);
			intent.putExtra("groupId", parent.activity.targetId);
			// The pick comes back to the conversation's onActivityResult under request code 213.
			parent.activity.startActivityForResult(intent, 213);
		}else{
			Intent intent = new Intent(parent.activity, ReleaseIdleStep1Activity.class);
			parent.activity.startActivity(intent); // release idle
		}
	}
}

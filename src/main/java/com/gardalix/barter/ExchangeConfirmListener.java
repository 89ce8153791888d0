/*
 * Turns a confirmed exchange dialog into a custom message in the group chat. ok() copies fields
 * from the activity's order and goods into a CustomizeMessage and decides which side is the buyer.
 * It then reads the two charge fields and sends the message through the Rong IM client, and
 * ExchangeSendCallback handles the result. cancel() does nothing, so dismissing the dialog leaves
 * the activity unchanged.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.bean.message.CustomizeMessage;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

final class ExchangeConfirmListener implements ConfirmDialog.OkCancelCallback {

    /**
     * Shared with ExchangeSendCallback and OpenConversationTask, which reach the activity's alert
     * widget, handler and groupId through this field.
     */
    final EditExchangeActivity activity;

    ExchangeConfirmListener(final EditExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void ok() {
        CustomizeMessage message = new CustomizeMessage();

        // Trade type 1 and order state 0 below are fixed values in every message this listener
        // builds.
        message.setTrade_type(1);
        message.setProduct_id(activity.order.getProduct_id());
        message.setProduct_price(activity.order.getPrice());
        // Only the first order image is sent; a null or empty image list leaves the product image
        // unset.
        if (activity.order.getImage_url_list() != null
                && activity.order.getImage_url_list().length > 0)
            message.setProduct_img(activity.order.getImage_url_list()[0]);
        message.setSaler_user_id(activity.order.getUser_id());
        User user = new UserDao(activity).getCurrentUser();

        // When the order belongs to the current user, the buyer is the other member of the group
        // found by groupId; for example, order user 7 and current user 7 picks the other member.
        // In every case the current user is the initiator.
        if (activity.order.getUser_id() == user.getUser_id()) {
            CxGroup group = new CxGroupDao(activity)
                    .findByGroupId(activity.groupId);
            message.setBuy_user_id(BarterUtils.getOtherMember(activity, group)
                    .getUser_id());
        } else
            message.setBuy_user_id(user.getUser_id());

        message.setInitiator_id(user.getUser_id());
        message.setInitiator_name(user.getUser_name());

        message.setOrder_state(0);
        message.setEx_prd_id(activity.goods.getProductId());
        // The goods price is narrowed to float for the message.
        message.setEx_prd_price((float) activity.goods.getPrice());

        message.setEx_prd_name(activity.goods.getTitle());
        message.setEx_prd_des(activity.goods.getDesc());

        if (activity.goods.getImage_url_list() != null
                && activity.goods.getImage_url_list().length > 0)
            message.setEx_img(activity.goods.getImage_url_list()[0]);
        // The remark on the user's own goods is the buyer's charge, the one on the partner's order
        // the seller's. Text that is not a number sends nothing and asks for a price.
        try {
            // An empty field leaves that charge unset instead of failing; for example, "12.5" sets
            // 12.5f. If the goods field parses but the order field does not, nothing is sent.
            if (activity.goodsRemarkEdit.getText().toString().length() > 0) {
                message.setBuy_charge(Float.valueOf(activity.goodsRemarkEdit
                        .getText().toString()));
            }
            if (activity.orderRemarkEdit.getText().toString().length() > 0) {
                message.setSaler_charge(Float.valueOf(activity.orderRemarkEdit.getText()
                        .toString()));
            }
        } catch (NumberFormatException e) {
            activity.alertWidget.show(R.string.input_price, true);
            return;
        }

        // Goes to the GROUP conversation with id groupId, with empty push content and push data;
        // the callback gets this listener so it can reach the activity.
        RongIM.getInstance()
                .getRongIMClient()
                .sendMessage(Conversation.ConversationType.GROUP,
                        activity.groupId, message, "",
                        "", new ExchangeSendCallback(this));
    }

}

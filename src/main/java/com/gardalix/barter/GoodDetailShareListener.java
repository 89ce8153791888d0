/*
 * Builds a share payload for the goods on the detail screen when the share action is confirmed,
 * then broadcasts it as the content extra of a share intent. It reaches the activity through the
 * more-actions listener that owns it.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.gardalix.barter.bean.ShareContent;
import com.gardalix.barter.http.CxInterface;

final class GoodDetailShareListener implements BottomActionDialog.ConfirmCallback {

    private GoodDetailMoreActionsListener owner;

    GoodDetailShareListener(GoodDetailMoreActionsListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        ShareContent shareContent = new ShareContent();

        shareContent.setContent(owner.activity.goods.getDesc());
        // The image stays unset when the goods has no pictures; otherwise the first picture is
        // used.
        if (owner.activity.goods.getImage_url_list() != null
                && owner.activity.goods.getImage_url_list().length > 0) {
            shareContent.setImage(owner.activity.goods.getImage_url_list()[0]);
        }
        shareContent.setTitle(owner.activity.goods.getTitle());
        // Type 0 links to the product detail page and any other type to the buy detail page, with
        // the product id appended as data_id.
        shareContent.setUrl(new StringBuilder().append("http://203.0.113.36/if/")
                .append(owner.activity.type == 0 ? CxInterface.PRODUCT_DETAIL_PAGE.getSubUrl()
                        : CxInterface.BUY_DETAIL_PAGE.getSubUrl())
                .append("?data_id=").append(owner.activity.goods.getProductId()).toString());
        shareContent.setType(owner.activity.type);

        Intent intent = new Intent("com.gardalix.barter.share");
        intent.putExtra("content", shareContent);
        owner.activity.sendBroadcast(intent);
    }

}

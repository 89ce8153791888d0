/*
 * Shows an exchange for confirmation as two cards built from widget_exchange_good. The first card
 * shows the other party's order and the second shows the user's own goods. Each card shows a
 * title, a description, a price, the first image and a remark box. Pressing complete opens a
 * ConfirmDialog whose answer goes to ExchangeConfirmListener. The order, goods, groupId, handler
 * and remark fields are package-private so that helper classes given this activity can reach them.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditExchangeActivity extends BaseActivity {
    Order order;
    Goods goods;
    String groupId;
    private LinearLayout container;
    private TextView titleView;
    /**
     * Created along with the activity, so it is bound to the thread that built the activity.
     */
    Handler handler = new Handler();
    EditText goodsRemarkEdit;
    EditText orderRemarkEdit;

    public void complete(View view) {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.confirm_exchange);

        // The callback is assigned on the dialog before show, so the listener is in place for the
        // user's answer.
        dialog.callback = new ExchangeConfirmListener(this);

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_new_enxchange);

        Intent intent = this.getIntent();

        // The order and goods extras are both required, because their fields fill the two cards
        // below.
        this.order = (Order) intent.getSerializableExtra("order");
        this.goods = (Goods) intent.getSerializableExtra("goods");
        this.groupId = intent.getStringExtra("groupId");

        this.alertWidget = (AlertWidget) this.findViewById(R.id.alert_widget);

        this.titleView = (TextView) this.findViewById(R.id.title);

        this.titleView.setText("闲置物品交换");
        this.container = (LinearLayout) this.findViewById(R.id.exchange_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and added to container afterwards. This first card describes the
        // other party's order.
        View view = inflater.inflate(R.layout.widget_exchange_good, null);
        TextView typeView = (TextView) view.findViewById(R.id.exchange_type);
        TextView goodsNameView = (TextView) view.findViewById(R.id.goods_name);
        TextView goodsDescView = (TextView) view.findViewById(R.id.goods_desc);
        TextView goodsPriceView = (TextView) view.findViewById(R.id.goods_price);

        ImageView imageView = (ImageView) view.findViewById(R.id.thumbnall);

        this.orderRemarkEdit = (EditText) view.findViewById(R.id.exchange_remark);

        // The price label is joined to order.getPrice() as is, without any formatting.
        String goodsPrice = "交易价格：" + order.getPrice();

        typeView.setText("对方提供的闲置物品");
        goodsNameView.setText(order.getTitle());
        goodsDescView.setText(order.getDesc());
        goodsPriceView.setText(goodsPrice);

        String[] images = order.getImage_url_list();

        // Only the first image URL is shown; with a null or empty list the thumbnail keeps its
        // layout default.
        if(images != null && images.length > 0) {
            ImageLoader.getInstance().displayImage(images[0], imageView, Const.OPTION_DEFAULT);
        }

        // The order's remark box gets ClearGoodsRemarkWatcher, and the goods box below gets
        // ClearOrderRemarkWatcher, so each box carries the watcher named after the other.
        this.orderRemarkEdit.addTextChangedListener(new ClearGoodsRemarkWatcher(this));

        this.container.addView(view);

        // A second card is inflated the same way for the user's own goods, reusing the local view
        // variables.
        inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.widget_exchange_good, null);
        typeView = (TextView) view.findViewById(R.id.exchange_type);
        goodsNameView = (TextView) view.findViewById(R.id.goods_name);
        goodsDescView = (TextView) view.findViewById(R.id.goods_desc);
        goodsPriceView = (TextView) view.findViewById(R.id.goods_price);

        imageView = (ImageView) view.findViewById(R.id.thumbnall);

        this.goodsRemarkEdit = (EditText) view.findViewById(R.id.exchange_remark);

        goodsPrice = "交易价格：" + this.goods.getPrice();

        typeView.setText("我提供的闲置物品");
        goodsNameView.setText(this.goods.getTitle());
        goodsDescView.setText(this.goods.getDesc());
        goodsPriceView.setText(goodsPrice);

        images = this.goods.getImage_url_list();

        if(images != null && images.length > 0) {
            ImageLoader.getInstance().displayImage(images[0], imageView, Const.OPTION_DEFAULT);
        }

        this.goodsRemarkEdit.addTextChangedListener(new ClearOrderRemarkWatcher(this));

        // Added after the order card, so it sits below that card in container.
        this.container.addView(view);
    }
}

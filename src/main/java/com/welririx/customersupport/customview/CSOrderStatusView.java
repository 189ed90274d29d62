/*
 * Shows an order's header banner, a date line and a four-step progress tracker (placed, packed,
 * dispatched, delivered or picked). Callers pass an order model to setOrderHeaderAndUI, which
 * stores it and its status code, writes the date label from the query type, then runs
 * changeHeaderStatus for the banner and setOrderStatusUI for the step circles and connectors. Both
 * of those read the stored status field, so it has to be set before either runs. Status codes not
 * matched by a switch leave the affected views as they were.
 */
package com.welririx.customersupport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.welririx.R;
import com.welririx.models.OrderListModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.views.customviews.CustomTextView;

import java.util.Date;

public class CSOrderStatusView extends LinearLayout {

    /**
     * Kept from the constructor for the colour and drawable lookups through ContextCompat.
     */
    private Context context;
    private OrderListModel orderListModel;
    /**
     * Copied from the model in setOrderHeaderAndUI and used as the switch value by both status
     * methods.
     */
    private int orderStatus;

    private ImageView imageViewOrderPlaced;
    private ImageView imageViewOrderPacked;
    private ImageView imageViewOrderDispatched;
    private TextView textDispatched;
    private ImageView imageViewOrderDelivered;
    private TextView textDelivered;
    private View orderConnectDelivered;
    private View orderConnectPacked;
    private View orderConnectDispatched;
    private LinearLayoutCompat statusLayout;
    private FrameLayout frameLayoutOrderDetailStatus;
    private CustomTextView textViewOrderDetailStatus;
    private ImageView imageViewStatusIcon;
    private CustomTextView tv_od_placed_on;

    public CSOrderStatusView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CSOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CSOrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view (attach set to true) and caches child views; every
     * constructor calls this, so the fields are set before any public method runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cs_order_status,this, true);
        imageViewOrderPlaced = findViewById(R.id.iv_order_placed);
        imageViewOrderPacked = findViewById(R.id.iv_order_packed);
        imageViewOrderDispatched = findViewById(R.id.iv_order_dispatched);
        textDispatched = findViewById(R.id.txt_dispatched);
        imageViewOrderDelivered = findViewById(R.id.iv_order_delivered);
        textDelivered = findViewById(R.id.text_delivered);
        orderConnectDelivered = findViewById(R.id.order_connect_delivered);
        orderConnectPacked = findViewById(R.id.order_connect_packed);
        orderConnectDispatched = findViewById(R.id.order_connect_dispatched);
        statusLayout = findViewById(R.id.status_layout);
        frameLayoutOrderDetailStatus = findViewById(R.id.fl_order_detail_status);
        textViewOrderDetailStatus = findViewById(R.id.tv_order_details_status);
        imageViewStatusIcon = findViewById(R.id.detail_icon);
        tv_od_placed_on = findViewById(R.id.tv_od_placed_on);
    }

    private void setOrderStatusUI() {
        // A pickup value of "1", compared ignoring case, renames the last two steps for pickup
        // orders; any other value, including null, uses the dispatch and delivery wording.
        if ("1".equalsIgnoreCase(orderListModel.getPickup())) {
            textDispatched.setText("Ready to pick");
            textDelivered.setText("Picked");
        } else {
            textDispatched.setText("Dispatched");
            textDelivered.setText("Delivered");
        }
        // The current step gets a yellow circle, earlier steps light blue circles with
        // primary-coloured connectors, and later steps grey circles with dark grey connectors; for
        // example, dispatched colours placed and packed light blue, dispatched yellow and
        // delivered grey.
        switch (orderStatus) {
            case AppConstants.ORDER_IN_TRANSIT_PLACED: //Placed
                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_yellow);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                break;
            case AppConstants.ORDER_IN_TRANSIT_PACKED: // packed

                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_light_blue);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_yellow);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);

                break;
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED: //Dispatched

                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_light_blue);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_light_blue);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor));

                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_yellow);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                break;
            // The tracker is hidden once an order is finished or cancelled, so its circles are not
            // coloured.
            case AppConstants.ORDER_DELIVERED: //Deliver

                statusLayout.setVisibility(GONE);
                break;
            case AppConstants.ORDER_CANCELLED: //cancelled
                statusLayout.setVisibility(GONE);
                break;
            // Payment pending greys every step, including placed, since no step has been reached.
            case AppConstants.ORDER_PAYMENT_PENDING: //Pending

                imageViewOrderPlaced.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectPacked.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderPacked.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDispatched.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDispatched.setBackgroundResource(R.drawable.shape_circle_grey);
                orderConnectDelivered.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                imageViewOrderDelivered.setBackgroundResource(R.drawable.shape_circle_grey);
                break;

            default:
                break;
        }
    }

    /**
     * Entry point for this view; it must be called before the view shows order data, because the
     * status methods depend on the fields set here.
     */
    public void setOrderHeaderAndUI(OrderListModel orderListModel) {
        this.orderListModel = orderListModel;
        orderStatus = orderListModel.getOrderStatus();
        // The creation time is parsed with a fixed pattern and shown as weekday, day, short month
        // and 12-hour time; this placed label stays when no query-type branch below matches.
        Date date = DateTimeUtils.getDate(orderListModel.getCreateAt(),
                "yyyy-MM-dd HH:mm:ss");
        tv_od_placed_on.setText("Placed on "+ DateTimeUtils.formatDate(date, "EEEE, dd MMM 'at' h:mm a"));
        // The "pre" check is a case-sensitive substring match, "post" must equal the whole value
        // ignoring case, and "cn" is a substring match after lowercasing. For example, "PRE"
        // matches none of them and keeps the placed label, while "Post" shows the delivery date.
        if(orderListModel.getQueryType().contains("pre")){
            tv_od_placed_on.setText("Placed on "+DateTimeUtils.formatDate(date,"EEEE, dd MMM 'at' h:mm a"));
        }else if(orderListModel.getQueryType().equalsIgnoreCase("post")){
            // Delivered orders take their date from the order date field rather than the creation
            // time.
            Date dateDel = DateTimeUtils.getDate(orderListModel.getOrderDate(),
                    "yyyy-MM-dd HH:mm:ss");
            tv_od_placed_on.setText("Delivered on "+ DateTimeUtils.formatDate(dateDel, "EEEE, dd MMM 'at' h:mm a"));
        }else if(orderListModel.getQueryType().toLowerCase().contains("cn")){
            // Cancelled orders take their date from the last update time.
            Date dateCancelled = DateTimeUtils.getDate(orderListModel.getUpdatedAt(),
                    "yyyy-MM-dd HH:mm:ss");
            tv_od_placed_on.setText("Cancelled on "+ DateTimeUtils.formatDate(dateCancelled, "EEEE, dd MMM 'at' h:mm a"));
        }
        // The banner runs first; for delivered and cancelled orders both methods hide the tracker,
        // so they agree whichever runs last.
        changeHeaderStatus();
        setOrderStatusUI();
    }

    /**
     * Sets the banner colour, icon and text for the status and decides whether the step tracker is
     * visible: in-progress and pending states show it, and finished, cancelled, partially
     * delivered and returned states hide it.
     */
    private void changeHeaderStatus() {
        switch (orderStatus) {
            case AppConstants.ORDER_IN_TRANSIT_PLACED: /* new order*/
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_in_transit));
                textViewOrderDetailStatus.setText("Order has been placed"); //New Order

                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_order_placed));
                statusLayout.setVisibility(VISIBLE);
                break;
            case AppConstants.ORDER_IN_TRANSIT_PACKED: // packed
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_in_transit));
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_order_packed));
                textViewOrderDetailStatus.setText("Order is ready to ship");
                statusLayout.setVisibility(VISIBLE);

                break;
            case AppConstants.ORDER_IN_TRANSIT_DISPATCHED: //Dispatched
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_in_transit));

                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_order_dispatched));
                textViewOrderDetailStatus.setText("Order is in transit");
                statusLayout.setVisibility(VISIBLE);
                break;
            case AppConstants.ORDER_DELIVERED: //Deliver
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_light_green));

                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_order_delivered));
                textViewOrderDetailStatus.setText("Order Successfully Delivered");

                statusLayout.setVisibility(GONE);
                break;
            case AppConstants.ORDER_CANCELLED: //cancelled
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_order_cancelled));

                textViewOrderDetailStatus.setText("Order was cancelled");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_order_cancelled));
                statusLayout.setVisibility(GONE);
                break;
            case AppConstants.ORDER_PAYMENT_PENDING: //Pending
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_in_transit));

                textViewOrderDetailStatus.setText("Order is Pending");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_pending));
                statusLayout.setVisibility(VISIBLE);
                break;
            // Partially delivered has no case in setOrderStatusUI, so only the banner changes and
            // the tracker is hidden here.
            case AppConstants.ORDER_PARTIALLY_DELIVERED: //partially delivered
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_order_cancelled));

                textViewOrderDetailStatus.setText("Order was partially delivered");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_order_cancelled));
                statusLayout.setVisibility(GONE);
                break;
            case AppConstants.ORDER_FULLY_RETURNED: //returned
                // Only the returned case forces the banner visible; the other cases change its
                // colour without touching its visibility.
                frameLayoutOrderDetailStatus.setVisibility(VISIBLE);
                frameLayoutOrderDetailStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_order_cancelled));
                textViewOrderDetailStatus.setText("Order Returned");
                imageViewStatusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_order_cancelled));
                statusLayout.setVisibility(GONE);
                break;
            default:
                break;
        }

    }

}

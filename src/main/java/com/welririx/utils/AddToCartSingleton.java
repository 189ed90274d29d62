/*
 * Pushes cart changes held in the local bag table to the server when an UpdateCartEvent arrives on
 * the EventBus. onMessageEvent splits the bag rows into two groups. New items are sent by
 * postAddToCartAPI. Quantity changes for items already in the cart are sent by postUpdateCartAPI,
 * after updateProductsInDB applies them to the local product table. Successful responses clear or
 * broadcast the synced rows and post RecommendedEventCart; failures write the rows back into the
 * bag so the next event sends them again. One lazily created instance holds the context, the
 * default SharedPreferences, the request handler and counters that callers read and set.
 */
package com.welririx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.eventbus.UpdateCartEvent;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.AddToCartModel;
import com.welririx.models.CartBagModel;
import com.welririx.models.DeleteUpdateCartModel;
import com.welririx.models.ProductCartModel;
import com.welririx.models.ProductModel;
import com.welririx.models.cartpage.CartResponseModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartSingleton
{

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile AddToCartSingleton addToCartSingletonInstance;
	/**
	 * Context from the first getInstance call; later calls with a different context do not replace
	 * it.
	 */
	private Context context;
	/**
	 * Default preferences, read for the "quote_id" and "user_id" values put into each request.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Fetched lazily by both post methods just before their first request.
	 */
	private RequestHandler mRequestHandlerSingleton;

	/**
	 * Raised once per update request and lowered in onResponseFailed or onResponseReceived, so it
	 * counts update requests still waiting on one of those callbacks.
	 */
	private int mUpdateCallCount = 0;
	/**
	 * These two counters are only read and written through the public accessors and
	 * resetEventCounters.
	 */
	private int addToCartCount = 0;
	private int categoryInteractionCount = 0;

	private AddToCartSingleton(Context context)
	{
		this.context = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		initRunnable();

		// prevent creating instance by reflection
		if (addToCartSingletonInstance != null)
		{
			throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
		}
	}

	/**
	 * Creates the instance at most once under the class lock, then re-registers it on the EventBus
	 * on every call. A caller that ran unRegisterEvent therefore gets event delivery back by
	 * fetching the instance again.
	 */
	public static AddToCartSingleton getInstance(Context context)
	{
		if (addToCartSingletonInstance == null)
		{
			synchronized (AddToCartSingleton.class)
			{
				if (addToCartSingletonInstance == null)
				{
					addToCartSingletonInstance = new AddToCartSingleton(context);
				}
			}
		}

		// prevent dual registration
		addToCartSingletonInstance.initRunnable();

		return addToCartSingletonInstance;

	}

	// prevent object creation by deserialization
	protected AddToCartSingleton readResolve()
	{
		return getInstance(context);
	}

	// ************************************************************
	// *********  BEGIN: Add to Cart specific code ****************

	// registers this instance on the EventBus if not yet registered
	private void initRunnable()
	{

		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Runs on the main thread; the two prepare methods read the bag in turn, the add list first.
	 * Example: rows A (new, qty 2), B (from cart, qty 3) and C (from cart, empty qty) give add
	 * list [A] and update list [B], and C is skipped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(UpdateCartEvent event)
	{
		// Nothing is sent while the bag has no rows.
		if (!UtilityMethods.isCartBagEmpty(context))
		{
			AddToCartModel addToCartModel = prepareAddToCartModel();
			DeleteUpdateCartModel deleteUpdateCartModel = prepareDeleteUpdateModel();

			final int addItemCount = addToCartModel.getProductCartList().size();
			// prepareDeleteUpdateModel returns its ID list empty, so for models built here the
			// update count alone decides the second branch.
			final int deleteItemCount = deleteUpdateCartModel.getProductIDList().size();
			final int updateItemCount = deleteUpdateCartModel.getProductCartModelList().size();

			MyLog.d("AddToCartJob", "Deleted All Items in Bag");


			if (addItemCount > 0)
			{
				MyLog.d("AddToCartJob", "Adding To Cart");
				postAddToCartAPI(addToCartModel);
			}

			if (deleteItemCount > 0
					|| updateItemCount > 0)
			{
				// Clears every bag row, pending add rows included, before the update request; on
				// failure the update rows are written back.
				DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
				dbHandler.deleteAllProductsFromBag();
				dbHandler.close();

				MyLog.d("AddToCartJob", "Updating Cart");
				postUpdateCartAPI(deleteUpdateCartModel);
			}
		}
	}

	/**
	 * Collects bag rows not flagged as from-cart into the add request and writes them back with
	 * saveProductsInBag flag 1. It then attaches the saved quote id, or an empty string when none
	 * is saved.
	 */
	private AddToCartModel prepareAddToCartModel()
	{
		final AddToCartModel addToCartModel = new AddToCartModel();

		List<ProductCartModel> productCartModelList = new ArrayList<>();
		final DatabaseHandler dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());

		// Add Cart Items
		List<CartBagModel> lst = dbHandler.getAllProductsInBag();
		for (int i = 0; i < lst.size(); i++)
		{
			CartBagModel cartBagModel = lst.get(i);

			String productId = cartBagModel.getProductID();
			String qty = cartBagModel.getProductQuantity();

			if (!cartBagModel.isFromCart())
			{
				ProductCartModel productCartModel = new ProductCartModel();
				productCartModel.setProductID(productId);
				productCartModel.setQuantity(qty);
				productCartModel.setSku(cartBagModel.getSku());
				productCartModelList.add(productCartModel);
			}
		}

		// Sync with Database
		dbHandler.saveProductsInBag(productCartModelList, 1);

		String quoteId = sharedPreferences.getString("quote_id", "");

		addToCartModel.setProductCartList(productCartModelList);
		addToCartModel.setQuoteID(quoteId);

		return addToCartModel;
	}

	/**
	 * Collects from-cart rows whose quantity is neither an empty string nor the text "null".
	 * Integer.valueOf throws NumberFormatException on any other non-numeric quantity.
	 */
	private DeleteUpdateCartModel prepareDeleteUpdateModel()
	{
		DeleteUpdateCartModel deleteUpdateCartModel = new DeleteUpdateCartModel();

		// For deleting productIds through API
		ArrayList<String> productIDList = new ArrayList<>();
		// For updating through API
		List<ProductCartModel> productCartModelList = new ArrayList<>();

		final DatabaseHandler dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());

		// Update Cart Items
		List<CartBagModel> lst = dbHandler.getAllProductsInBag();
		for (int i = 0; i < lst.size(); i++)
		{
			CartBagModel cartBagModel = lst.get(i);

			String productId = cartBagModel.getProductID();
			String qty = cartBagModel.getProductQuantity();

			if (cartBagModel.isFromCart())
			{
				if (!qty.equals("") && !qty.equals("null"))
				{
					int productQuantity = Integer.valueOf(qty);

					ProductCartModel productCartModel = new ProductCartModel();
					productCartModel.setSku(cartBagModel.getSku());
					productCartModel.setProductID(productId);
					productCartModel.setQuantity(qty);
					productCartModelList.add(productCartModel);
				}

			}
		}

		// Sync with Database
		dbHandler.saveProductsInBag(productCartModelList, 1);


		String quoteId = sharedPreferences.getString("quote_id", "");
		String userId = sharedPreferences.getString("user_id", "");

		deleteUpdateCartModel.setQuoteID(quoteId);
		deleteUpdateCartModel.setUserID(userId);
		deleteUpdateCartModel.setProductIDList(productIDList);
		deleteUpdateCartModel.setProductCartModelList(productCartModelList);

		return deleteUpdateCartModel;
	}

	/**
	 * Times the call and sets is_pickup to 1 only for the "pickup" order mode, compared
	 * case-insensitively, otherwise to 0. It then posts the model as JSON.
	 */
	private void postAddToCartAPI(final AddToCartModel addToCartModel)
	{
		final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
		userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.ADD_TO_CART);
		String orderModeStatus = WelriRixPreference.getOrderMode();
		if ("pickup".equalsIgnoreCase(orderModeStatus))
		{
			addToCartModel.is_pickup = 1;
		}
		else
		{
			addToCartModel.is_pickup = 0;
		}
		Gson gson = new Gson();
		String data = gson.toJson(addToCartModel, AddToCartModel.class);

		MyLog.d("AddToCartBag", data);


		if (mRequestHandlerSingleton == null)
		{
			mRequestHandlerSingleton = RequestHandler.getInstance(context);
		}

		OnNetworkResponseListener listener = new OnNetworkResponseListener()
		{
			@Override
			public void onResponseLoaded(String response)
			{

				userExperiorTrackApiCallTime.endTimer(ApiNameConstant.ADD_TO_CART, response);

				try
				{
					// A response without a "flag" key throws JSONException, which is caught below,
					// and nothing else happens; flags other than 1 and 2 are ignored.
					JSONObject jResponse = new JSONObject(response);
					String flag = jResponse.getString("flag");
					if (flag.equals("1"))
					{
						MyLog.d("AddToCartBag", "Added Successfully to cart!");

						// A missing or empty QuoteId keeps the previously saved quote.
						String quoteId = jResponse.optString("QuoteId");
						if(StringUtils.isNotEmpty(quoteId)){
							WelriRixPreference.setQuoteId(quoteId);
						}

						DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);

						// Get Synced Data from Database
						final List<ProductCartModel> addCartList = addToCartModel.getProductCartList();
						// Deletes a bag row only if its stored quantity still equals the quantity
						// sent. Example: 2 was sent and the user changed it to 3 while the request
						// ran, so the row stays with 3 for the next sync.
						for (int i = 0; i < addCartList.size(); i++)
						{
							ProductCartModel productCartModel = addCartList.get(i);
							String productId = productCartModel.getProductID();
							// If quantity is not changed and deleted while Internet is not there
							if (StringUtils.isNotEmpty(productId))
							{
								CartBagModel cartBagModel = dbHandler.getCartBagModel(productId);
								if (cartBagModel != null)
								{
									String dbQuantity = cartBagModel.getProductQuantity();
									String apiQuantity = productCartModel.getQuantity();

									if (dbQuantity.equalsIgnoreCase(apiQuantity))
									{
										dbHandler.deleteProductFromBag(productId);
									}
								}
							}
						}

						dbHandler.close();

						// Uses only the first item's sku; the list has items because
						// onMessageEvent posts only when addItemCount is above zero.
						EventBus.getDefault().post(new RecommendedEventCart(addToCartModel.getProductCartList().get(0).getSku(), true));

					}
					else if ("2".equalsIgnoreCase(flag))
					{
						String message = jResponse.optString("Message");
						// Flag 2 shows the server's Message text and leaves the bag rows as they
						// are.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}


			}

			@Override
			public void onResponseFailed(VolleyError volleyError)
			{
				userExperiorTrackApiCallTime.endTimer(ApiNameConstant.ADD_TO_CART, volleyError.toString());
				DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
				List<ProductCartModel> arrayList = addToCartModel.getProductCartList();
				// Writes the unsent items back with flag 0, where the prepare methods used 1.
				dbHandler.saveProductsInBag(arrayList, 0);
				dbHandler.close();
			}

			@Override
			public void onResponseReceived(String response) {

			}
		};

		String url = "https://api.grocery.example/v1/cart/add";
		mRequestHandlerSingleton.makeNetworkRequest(listener, url, Request.Method.POST, data);
	}

	// ************************************************************
	// *********  BEGIN: Update Cart specific code ****************

	private void postUpdateCartAPI(final DeleteUpdateCartModel deleteUpdateCartModel)
	{
		// Incremented once per request and matched by the decrement in onResponseFailed or
		// onResponseReceived.
		mUpdateCallCount++;
		// Put cart items locally to Database
		updateProductsInDB(deleteUpdateCartModel);


		Gson gson = new Gson();
		String data = gson.toJson(deleteUpdateCartModel, DeleteUpdateCartModel.class);
		MyLog.d("AddToCartJob", data);

		if (mRequestHandlerSingleton == null)
		{
			mRequestHandlerSingleton = RequestHandler.getInstance(context);
		}

		OnNetworkResponseListener listener = new OnNetworkResponseListener()
		{
			@Override
			public void onResponseLoaded(String response)
			{
				try
				{
					// A parse error, or a null model from an empty body, is caught by the broad
					// catch below; only flag 1 broadcasts the raw response to "cartPageIntent"
					// receivers.
					CartResponseModel cartResponseModel = new Gson().fromJson(response, CartResponseModel.class);
					if (cartResponseModel.getFlag() == 1)
					{
						Intent intent = new Intent("cartPageIntent");
						intent.putExtra("response", response);
						intent.putExtra("isFromSingleton", true);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						// get(0) has an item here because this request is sent only when
						// updateItemCount is above zero.
						EventBus.getDefault().post(new RecommendedEventCart(deleteUpdateCartModel.getProductCartModelList().get(0).getSku(), false));

					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseFailed(VolleyError volleyError)
			{
				mUpdateCallCount--;

				// Writes the unsent update rows back to the bag so they are sent again on the
				// next sync. A product changed again meanwhile keeps its newer row.
				DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
				for (ProductCartModel productCartModel : deleteUpdateCartModel.getProductCartModelList())
				{
					if (!dbHandler.isProductInBag(productCartModel.getProductID()))
					{
						CartBagModel cartBagModel = new CartBagModel();
						cartBagModel.setProductID(productCartModel.getProductID());
						cartBagModel.setProductQuantity(productCartModel.getQuantity());
						cartBagModel.setFromCart(true);
						cartBagModel.setSku(productCartModel.getSku());
						dbHandler.addCartBagProduct(cartBagModel, false);
					}
				}
				dbHandler.close();

				// The failure broadcast carries no response; errorCode is added only when the
				// error has an HTTP response.
				Intent intent = new Intent("cartPageIntent");
				intent.putExtra("isFromSingleton", true);
				if (volleyError != null && volleyError.networkResponse != null)
				{
					intent.putExtra("errorCode", volleyError.networkResponse.statusCode);
				}
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}

			@Override
			public void onResponseReceived(String response) {
				mUpdateCallCount--;
			}
		};

		String url = "https://api.grocery.example/v9/cart/update";
		mRequestHandlerSingleton.makeNetworkRequest(listener, url, Request.Method.POST, data);

	}

	/**
	 * Applies each update to the local product table and broadcasts it. It then sets each ID in
	 * the delete list to quantity 0, deletes it and broadcasts it.
	 */
	private void updateProductsInDB(DeleteUpdateCartModel deleteUpdateCartModel)
	{
		DatabaseHandler dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());

		// Local Database Updation
		List<ProductCartModel> updateList = deleteUpdateCartModel.getProductCartModelList();
		for (int i = 0; i < updateList.size(); i++)
		{
			String productId = updateList.get(i).getProductID();
			ProductModel productModel = dbHandler.getProductModel(productId);

			String quantity = updateList.get(i).getQuantity();
			// Products absent from the local table are skipped and get no broadcast.
			if (productModel != null)
			{
				// Integer.valueOf throws NumberFormatException for a non-numeric quantity, which
				// ends the loop for the remaining rows.
				productModel.setProductQuantityInCart(Integer.valueOf(quantity));

				// Quantity "0" removes the product row, and the broadcast below still sends the
				// model with quantity 0.
				if (quantity.equals("0"))
				{
					dbHandler.deleteProduct(productId);
				}
				else
				{
					UtilityMethods.addOrUpdateProductToDatabase(context, productModel);
				}


				UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
			}

		}

		List<String> deleteList = deleteUpdateCartModel.getProductIDList();
		for (int i = 0; i < deleteList.size(); i++)
		{
			String productId = deleteList.get(i);
			// Read before deleting so the broadcast can still carry the model.
			ProductModel productModel = dbHandler.getProductModel(productId);
			dbHandler.deleteProduct(productId);

			if (productModel != null)
			{
				productModel.setProductQuantityInCart(0);
				MyLog.d("AddToCartJob", "Broadcast, ID: " + productId + " Quantity: " + productModel.getProductQuantityInCart());
				UtilityMethods.sendLocalBroadcastToUpdate(context, productModel, AppConstants.PRODUCT_MODEL_TYPE, false);
			}
		}

		dbHandler.close();

	}

	/**
	 * After this, UpdateCartEvent is not received until the next getInstance call registers the
	 * instance again.
	 */
	public void unRegisterEvent()
	{

		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Leaves mUpdateCallCount untouched.
	 */
	public void resetEventCounters()
	{
		addToCartCount = 0;
		categoryInteractionCount = 0;
	}

	public int getUpdateCallCount()
	{
		return mUpdateCallCount;
	}

	/**
	 * Overwrites the in-flight count; later request callbacks keep raising and lowering it from
	 * the new value.
	 */
	public void setUpdateCallCount(int updateCallCount)
	{
		mUpdateCallCount = updateCallCount;
	}

	public int getAddToCartCount()
	{
		return addToCartCount;
	}

	public void setAddToCartCount(int addToCartCount)
	{
		this.addToCartCount = addToCartCount;
	}

	public int getCategoryInteractionCount()
	{
		return this.categoryInteractionCount;
	}

	public void setCategoryInteractionCount(int catIntCount)
	{
		this.categoryInteractionCount = catIntCount;
	}

}

/*
 * Feeds the car shop's grid, three cells per row. Cars arrive one page at a time through
 * appendCars, and a trailing row holds one visible loading cell that asks for the next page when
 * it is bound. loadNextPage requests page currentPage + 1, and currentPage only advances when
 * appendCars accepts new cars, so after a rejected reply the same page is requested again. The
 * flags loadingMore and loadFailed pass state between appendCars and getView. They stop getView
 * from requesting while a page is out, and they show a failure text once.
 */
package com.galmeto.meshow.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class CarAdapter extends BaseAdapter {
    Context context;

    /**
     * Holds raw Car objects. Grid positions in the car rows index straight into this list.
     */
    ArrayList cars = new ArrayList();

    /**
     * Set by the first accepted reply that carries a non-zero total; later totals are ignored.
     */
    private int totalPages;

    /**
     * Counts the pages appended so far; it is 0 before the first page.
     */
    private int currentPage;

    /**
     * Set when getView sends a page request and cleared by appendCars, so the loading cell doesn't
     * request twice.
     */
    private boolean loadingMore;

    /**
     * Set by appendCars on a rejected page. It is cleared by loadNextPage, and by getView once the
     * failure text has been shown.
     */
    private boolean loadFailed;

    /**
     * The cell count that getCount reports. Only appendCars changes it, so it stays 0 until the
     * first page arrives.
     */
    private int itemCount;

    final CarShop shop;

    CarAdapter(CarShop shop, Context context) {
        this.shop = shop;
        this.context = context;

        // When online, the first page is requested at once; otherwise the grid starts empty.
        if (AppUtils.getNetworkType(CarAdapter.this.context) > 0)
            loadNextPage();
    }

    /**
     * Lowers the stored balance by the price of each car whose id matches, with a floor of 0.
     * Example: a coin balance of 100 and a price of 30 store 70, while a price of 150 stores 0.
     */
    final void payForCar(int carId) {

        Iterator it = cars.iterator();
        while (it.hasNext()) {
            Car carObj = (Car) it.next();
            if (carObj.id == carId) {
                int money = (int) (SettingManager.getInstance().getCoinBalance() - carObj.price);
                if (money < 0)
                    money = 0;
                SettingManager.getInstance().setUserBalance((long) money);
            }
        }
    }

    /**
     * Call this only when the adapter is finished with. Afterwards cars is null, so the methods
     * that read it can't run again.
     */
    final void release() {
        context = null;
        cars.clear();
        cars = null;
    }

    public void loadNextPage() {
        // Offline calls do nothing and leave loadFailed as it was.
        if (AppUtils.getNetworkType(shop) > 0) {
            loadFailed = false;
            ApiRequest request = HttpTaskManager.getInstance().createShopCarsTask(currentPage + 1);
            if (request != null) {
                shop.asyncHelper.addTask(request);
            }
        }
    }

    @Override
    public final int getViewTypeCount() {
        // There are two layouts, car cells and load-more cells, so a recycled convertView always
        // matches the type of its position.
        return 2;
    }

    // 0: row of cars, 1: load-more row
    @Override
    public final int getItemViewType(int position) {
        int flag;
        // A position is a car cell if its row of three lies within the rows the cars fill.
        // Example: 7 cars fill ceil(7/3) = 3 rows, so positions 0 to 8 are type 0 (7 and 8 are
        // empty fillers) and positions from 9 on are type 1.
        int rows = position / 3;
        int dataRows = (int) Math.ceil((cars.size()) / 3.0);
        if (rows >= 0 && rows < dataRows)
            flag = 0;
        else
            flag = 1;
        return flag;
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    public final void appendCars(ArrayList carData, int total) {
        // A null, empty or already-held page counts as a failure, so the same page is never added
        // twice.
        if (carData != null && carData.size() > 0 && !cars.containsAll(carData)) {
            if (totalPages == 0)
                totalPages = total;
            if (("appendCar->" + carData.size()) == null) {
            }
            currentPage++;
            cars.addAll(carData);
            int size = cars.size();

            if (("page:" + currentPage + "/" + totalPages) == null) {
            }

            if (currentPage < totalPages) {
                int m = size % 3;
                if (("m=" + m) == null) {
                }
                // While pages remain, the count pads the last car row to three cells and adds one
                // row of three for loading. Example: 7 cars give m = 1, so 7 + 2 + 3 = 12 cells; 6
                // cars give 6 + 3 = 9.
                itemCount = m == 0 ? size + 3 : size + (3 - m) + 3;

                if (("mCount = " + itemCount) == null) {
                }
            } else {
                 // On the last page the load-more row is dropped and only the cars are counted.
                 itemCount = size;
            }
        } else {
            loadFailed = true;
            // A failure when no page is left also drops the load-more row. Otherwise the row stays
            // and shows the failure text.
            if (currentPage + 1 >= totalPages) {
                itemCount = cars.size();
            }
        }
        // Clearing loadingMore lets the next bind of the loading cell request again.
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder holder = null;
        View itemView = null;

        int type = getItemViewType(position);

        if (("xxxxxx getView" + position + "->type:" + type) == null) {
        }

        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.kk_shop_car_item, null);
                holder = new CarViewHolder(this);

                holder.buyButton = (Button) convertView.findViewById(R.id.buy);
                holder.name = (TextView) convertView.findViewById(R.id.car_name);
                holder.thumb = (ImageView) convertView
                        .findViewById(R.id.car_thumb);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.car_icon);
                holder.price = (TextView) convertView.findViewById(R.id.car_price);
                holder.discountIcon = (ImageView) convertView
                        .findViewById(R.id.discount_icon);

                // The buy listener is attached once per inflated view. The position it reads is
                // the tag, which is refreshed on every bind.
                holder.buyButton.setOnClickListener(new BuyClickListener(this));
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.kk_carshop_list_loadmore, null);
                holder = new CarViewHolder(this);
                holder.loadingProgress = (ProgressBar) convertView
                        .findViewById(R.id.loading_more_progress);
                holder.loadingInfo = (TextView) convertView
                        .findViewById(R.id.loading_more_info);
            }
            convertView.setTag(holder);
            itemView =convertView;
        } else {
            holder = (CarViewHolder) convertView.getTag();
            itemView=convertView;
        }

        if (type == 1) {

            int count = cars.size();
            if (("TYPE_LOADMORE:position=" + position + ",size=" + count) == null) {
            }

            if (position >= count) {

                int m = count % 3;
                if (("m=" + m) == null) {
                }
                // Only the middle cell of the load-more row is shown; the other two are left
                // invisible. Example: 7 cars (m = 1) show position 7 + 1 + 2 = 10, and 6 cars (m =
                // 0) show position 7.
                if (position != count + 1 + (3 - m) && (m != 0 || position != count + 1)) {
                    itemView.setVisibility(View.INVISIBLE);
                    return itemView;
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }

                if (("loading more item->" + position) == null) {
                }

                // The failure text shows once. Clearing the flag makes the next bind of this cell
                // retry.
                if (loadFailed) {
                    loadFailed = false;
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_load_failed);
                } else {
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_loading);
                    // A page request is already out, so only the loading text is shown.
                    if (loadingMore)
                        return itemView;

                    // When offline, the cell keeps the loading text and no request is sent.
                    if (AppUtils.getNetworkType(shop) > 0) {
                        loadingMore = true;
                        if (("getNextCars->" + currentPage) == null) {
                        }
                        loadNextPage();
                    }
                }
            }
        } else {
            // setting the number and the content
            holder.buyButton.setTag(Integer.valueOf(position));

            // Filler cells past the last car in the final row are hidden but keep their space.
            if (position >= 0 && position < cars.size()) {
                itemView.setVisibility(View.VISIBLE);
                Car carObj = (Car) cars.get(position);
                if (("xxxxxxx " + position + "===>" + carObj) == null) {
                }
                holder.name.setText(carObj.name);
                holder.price.setText(String.valueOf(carObj.price)
                        + shop.getString(R.string.kk_money)); // 价格要单位要加上
                // The discount icon shows whenever the current price differs from the original
                // price.
                if (carObj.price != carObj.originalPrice) {
                    holder.discountIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.discountIcon.setVisibility(View.GONE);
                }
                shop.imageCache.loadImage(carObj.iconUrl,
                        holder.icon);
                shop.imageCache.loadImage(carObj.thumbUrl,
                        holder.thumb);
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
        return itemView;
    }
}

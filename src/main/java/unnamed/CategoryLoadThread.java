/*
 * Background thread that syncs one category's products into the local store and then opens
 * ProductsActivity for that category. It is started when CategoryClickListener finds no
 * subcategories.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.Category;
import com.fenrenix.deeper.entity.Product;
import com.fenrenix.deeper.ui.activity.CategoryActivity;
import com.fenrenix.deeper.ui.activity.ProductsActivity;

import java.util.List;

public class CategoryLoadThread extends Thread {

    final CategoryActivity activity;
    private Category category;

    public CategoryLoadThread(CategoryActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    public void run() {

        ProductSync sync = new ProductSync(category.id);
        sync.execute();
        for (Product product : (List<Product>) sync.products) {
            /** 写入新的product数据 **/
            if (ProductDao.findProduct(product.id) != null) {
                ProductDao.updateProduct(product);
            } else {
                ProductDao.saveProduct(product);
            }
        }

        // 如果分类下没有子分类，则直接跳转至产品页
        if (activity.dismissProgress()) {
            // The product list opens only when dismissProgress returns true; the category id is
            // passed under the "category" key.
            Intent intent = new Intent(activity, ProductsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("category", category.id);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}

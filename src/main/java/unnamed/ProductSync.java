/*
 * Requests the products of one category from the product endpoint and saves each product whose id
 * is not yet stored. It collects those new products in products for the caller to read after
 * execute. deleteProduct removes a stored product together with its cached thumb and content
 * files.
 */
package unnamed;

import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSync extends SyncTask {
	private static final String logTag = ProductSync.class.getSimpleName();
	public long categoryId;	
	/**
	 * Filled only by handleResponse during execute. Products already stored under the same id are
	 * skipped, so this holds only the new ones.
	 */
	public List<Product> products = new ArrayList<Product>();
		
	public ProductSync(long categoryId){
		this.categoryId = categoryId;
	}
	
	public static void deleteProduct(long id) {
		Product product = ProductDao.findProduct(id);
		if(product != null) {
			CacheManager.deleteFile(product.thumb);
			CacheManager.deleteFile(product.content);
			ProductDao.deleteProduct(product);
		}
	}	
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/product";
	}
	
	@Override
	protected void handleResponse(JSONObject response){
		// A null response or a missing "products" key leaves products empty.
		if(response == null || response.isNull("products"))
			return;
	
		try {
			JSONArray records = response.getJSONArray("products");			
			for (int i = 0; i < records.length(); i++) {
				Product product = Product.fromJSON(records.getJSONObject(i));
				Product found = ProductDao.findProduct(product.id);
				if(found == null){
					ProductDao.saveProduct(product);
					products.add(product);
				}
			}			
		}catch(JSONException ex){
			// A malformed record ends the loop; products saved before it stay saved and listed.
			Log.e(logTag, "Parse products failed.", ex);
		}
	}
	
	@Override
	protected JSONObject buildRequest(){
		JSONObject request = new JSONObject();		
		try {
			request.put("category", categoryId);
		}catch(Exception ex){
			Log.e(logTag, "Make product inflate failed.", ex);
		}
		return request;
	}
}

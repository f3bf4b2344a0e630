/*
 * Static product storage built on EntityDao: listing by category, finding by id, plus insert,
 * update and delete, with lookup ids passed as bound string arguments.
 */
package unnamed;

import com.fenrenix.deeper.entity.Product;

import java.util.List;

public class ProductDao extends EntityDao {

	public static List listProductsByCategory(long category) {
		return queryWithOptions(Product.class, false, "category=?", new String[] { String.valueOf(category) }, null, null, null, null);
	}

	public static void saveProduct(Product prod) {
		insert(prod);
	}

	public static void updateProduct(Product prod) {
		update(prod);
	}

	public static void deleteProduct(Product prod) {
		delete(prod);
	}

	public static Product findProduct(long id) {
		return (Product) queryOne(Product.class, "id=?", new String[] { String.valueOf(id) });
	}
}

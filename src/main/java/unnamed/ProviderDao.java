/*
 * Fetches a single Provider row without any where clause.
 */
package unnamed;

import com.fenrenix.deeper.entity.Provider;

public class ProviderDao extends EntityDao {
	
	public static Provider findProvider() {
		return (Provider) queryOne(Provider.class, null, new String[] {});
	}
}

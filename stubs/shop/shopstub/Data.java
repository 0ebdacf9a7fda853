// Stand-in for the app's shop server: its in-memory state, seeded from shop-data.json beside this class.
package shopstub;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The seeded data as plain maps and lists (keys as in shop-data.json: members, productCategories, tags, brands,
 * products, promotions, adPositions, articleCategories, articles, areas, systemMessages, version, guidePage, pages).
 * Areas keep their own state under new keys via list(key) / map(key).
 * Per member, on its members[] entry: favoriteProductIds and browseProductIds (product ids, newest first) and
 * cartItems (list of {id, productId, quantity, price}), kept by CatalogApi; CatalogApi.product(req, p) gives the
 * product card (AppProductList) the lists show.
 */
public class Data {
	public final Map<String, Object> seed;
	/** Verification codes: "type:phone" -> code (type is register, forgetpassword or bing). */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Uploaded images: file name under /upload/ -> bytes. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);

	Data() {
		try (InputStream in = Data.class.getResourceAsStream("shop-data.json")) {
			seed = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
					.readValue(in, new TypeReference<LinkedHashMap<String, Object>>() {
					});
		} catch (Exception e) {
			throw new IllegalStateException("shop-data.json", e);
		}
	}

	/** The list under key (created empty when missing). */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) seed.computeIfAbsent(key, k -> new ArrayList<>());
	}

	/** The map under key (created empty when missing). */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> map(String key) {
		return (Map<String, Object>) seed.computeIfAbsent(key, k -> new LinkedHashMap<>());
	}

	/** First entry of list(key) whose field equals value (compared as text), or null. */
	public Map<String, Object> find(String key, String field, Object value) {
		for (Map<String, Object> m : list(key)) {
			if (value != null && Objects.equals(String.valueOf(m.get(field)), String.valueOf(value))) {
				return m;
			}
		}
		return null;
	}

	/** A fresh id for new entries (above every seeded id). */
	public long nextId() {
		return ids.incrementAndGet();
	}

	/** The member registered with this phone, or null. */
	public Map<String, Object> member(String phone) {
		return find("members", "username", phone);
	}
}

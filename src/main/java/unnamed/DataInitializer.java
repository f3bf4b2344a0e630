/*
 * Seeds local storage once from bundled JSON assets on a background thread. It checks a preference
 * flag, then imports channels, parts, headlines, articles, pictures, categories and products in
 * that order. Each file is parsed as a JSON array, and each element goes through the entity's
 * fromJSON and is saved one by one. Each file has its own try block, so one bad file is logged and
 * the import moves on to the next. The flag is set at the end whatever the outcome.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Category;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.entity.Product;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataInitializer extends  Thread {
    private static final String tag = DataInitializer.class.getSimpleName();

    @Override
    public void run() {
        // Once the flag is true, every later run returns at once, so assets changed after the
        // first import are not reloaded.
        boolean isInit = Deeper.preferences.getBoolean("Deeper-Initialed", false);

        if(isInit) {
            return;
        }

        AssetManager assetsManager = Deeper.appContext.getAssets();
        InputStream inputStream = null;

        // A parse or save error partway through the array leaves the elements before it saved and
        // skips the rest of that file.
        try {
            inputStream = assetsManager.open("channels/channels.json");
            // The whole asset is read into one string before parsing, so the full file is held in
            // memory at once.
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Channel channel;

            for(int i = 0, len = array.length();i<len;i++) {
                // A non-object element makes the cast throw, which ends this file's loop.
                channel = Channel.fromJSON((JSONObject)array.get(i));
                ChannelDao.save(channel);
            }
        }catch(Exception e) {
            Log.e(tag, "Init channels failed!", e);
        }finally {
            // The same stream variable is reused by every block, and each finally closes the
            // stream that block opened.
            StreamUtils.closeQuietly(inputStream);
        }

        try {
            inputStream = assetsManager.open("parts/parts.json");
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Part part;

            for(int i = 0, len = array.length();i<len;i++) {
                part = Part.fromJSON((JSONObject)array.get(i));
                PartRepository.save(part);
            }
        }catch(Exception e) {
            Log.e(tag, "Init parts failed!", e);
        }finally {
            StreamUtils.closeQuietly(inputStream);
        }

        try {
            // Headline items are stored through the article repository, not a separate store.
            inputStream = assetsManager.open("headlines/headlines.json");
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Headline headline;

            for(int i = 0, len = array.length();i<len; i++) {
                headline = Headline.fromJSON((JSONObject)array.get(i));
                ArticleRepository.save(headline);
            }
        }catch(Exception e) {
            Log.e(tag, "Init headlines failed!", e);
        }finally {
            StreamUtils.closeQuietly(inputStream);
        }

        try {
            inputStream = assetsManager.open("articles/articles.json");
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Article article;

            for(int i = 0, len = array.length();i<len; i++) {
                article = Article.fromJSON((JSONObject)array.get(i));
                ArticleDao.insertArticle(article);
            }
        }catch(Exception e) {
            Log.e(tag, "Init headlines failed!", e);
        }finally {
            StreamUtils.closeQuietly(inputStream);
        }

        try {
            inputStream = assetsManager.open("pictures/pictures.json");
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Picture picture;

            for(int i = 0, len = array.length();i<len; i++) {
                picture = Picture.fromJSON((JSONObject)array.get(i));
                PictureDao.savePicture(picture);
            }
        }catch(Exception e) {
            Log.e(tag, "Init pictures failed!", e);
        }finally {
            StreamUtils.closeQuietly(inputStream);
        }

        try {
            inputStream = assetsManager.open("categories/categories.json");
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Category category;

            for(int i = 0, len = array.length();i<len; i++) {
                category = Category.fromJSON((JSONObject)array.get(i));
                CategoryDao.save(category);
            }
        }catch(Exception e) {
            Log.e(tag, "Init headlines failed!", e);
        }finally {
            StreamUtils.closeQuietly(inputStream);
        }

        try {
            inputStream = assetsManager.open("products/products.json");
            JSONArray array = new JSONArray(StreamUtils.readString(inputStream));
            Product product;

            for(int i = 0, len = array.length();i<len; i++) {
                product = Product.fromJSON((JSONObject)array.get(i));
                ProductDao.saveProduct(product);
            }
        }catch(Exception e) {
            Log.e(tag, "Init headlines failed!", e);
        }finally {
            StreamUtils.closeQuietly(inputStream);
        }

        // Reached even when some files failed, so failed imports are not retried on a later start.
        SharedPreferences.Editor editor = Deeper.preferences.edit();

        editor.putBoolean("Deeper-Initialed", true);
        // commit writes synchronously, so the flag is stored before run ends.
        editor.commit();
    }
}

/*
 * A Realm-stored set of fourteen URL strings. Each public setter forwards to a short-named proxy
 * interface setter and each public getter to an interface getter, and each of those reads or
 * writes one field. apiUrl and helpUrl have setters but no public getter. All fields are public,
 * so code can also reach them without going through these accessors. The constructor only injects
 * the Realm context, so every URL is null until set.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_UrlSetRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UrlSet extends RealmObject implements app_model_UrlSetRealmProxyInterface {
   public UrlSet() {
      if (this instanceof RealmObjectProxy) {
         ((RealmObjectProxy) this).realm$injectObjectContext();
      }
   }

   /**
    * apiUrl is written here for setApiUrl and read only by f.
    */
   @Override
   public void l0(String value) {
      apiUrl = value;
   }
   @Override
   public String f() { return apiUrl; }

   /**
    * getImageUrl reads through m, while setImageUrl writes through E2.
    */
   @Override
   public String m() { return imageUrl; }

   public String getHomeUrl() { return k0(); }

   public void setHomeUrl(String value) { Z(value); }

   public String  getUploadUrl() { return G5(); }

   public void setImageUrl(String value) { E2(value); }

   public void setAssetUrl(String value) { g(value); }

   public void setAuthUrl(String value) { J3(value); }

   public void setShareUrl(String value) { T(value); }

   public void setTermsUrl(String value) { P(value); }

   @Override
   public void E2(String value)
  { imageUrl = value; }

   @Override
   public String G3() { return thumbUrl; }

   /**
    * searchUrl is written by setSearchUrl through H3 and read by getSearchUrl through W5.
    */
   @Override
   public void H3(String value)
  { searchUrl = value; }

   public void setPrivacyUrl(String value) { N(value); }

   public void setFeedUrl(String value) { F4(value); }

   @Override
   public String W5() {
      return searchUrl;
  }

   @Override
   public String G5() {
      return uploadUrl;
  }

   public void setApiUrl(String value) { l0(value); }

   /**
    * uploadUrl is written through K4 and read through G5 by getUploadUrl.
    */
   @Override
   public void K4(String value)
  { uploadUrl = value; }

   public void setUploadUrl(String value) { K4(value); }

   public void setThumbUrl(String value) { L6(value); }

   public void setSearchUrl(String value) { H3(value); }

   @Override
   public void L6(String value)
  { thumbUrl = value; }

   @Override
   public String h() { return assetUrl; }

   public String getAssetUrl() { return h(); }

   @Override
   public void N(String value)
  { privacyUrl = value; }
    @Override
    public String d0() { return privacyUrl; }

   public String getPrivacyUrl() { return d0(); }

   public void setFullUrl(String value) { d7(value); }

   public String getAuthUrl() { return C3(); }

   public String getTermsUrl() { return M(); }

   @Override
   public String x4() {
        return feedUrl;
  }

   public String getFeedUrl() { return x4(); }

   @Override
   public void Z(String value)
  { homeUrl = value; }
    @Override
    public String k0() { return homeUrl; }

   @Override
   public void g(String value)
  { assetUrl = value; }

   @Override
   public void P(String value)
  { termsUrl = value; }
    @Override
    public String M() { return termsUrl; }

   /**
    * fullUrl is set through d7 by setFullUrl and read here for getFullUrl.
    */
   @Override
   public String A6()
  { return fullUrl; }

   public String getFullUrl() { return A6(); }

   /**
    * helpUrl has no public getter; only n3 reads it.
    */
   @Override
   public void y2(String value)
  { helpUrl = value; }
    @Override
    public String n3() { return helpUrl; }

   @Override
   public void T(String value)
  { shareUrl = value; }
    @Override
    public String e0() { return shareUrl; }

   /**
    * feedUrl is written by setFeedUrl through F4 and read by getFeedUrl through x4.
    */
   @Override
   public void F4(String value)
  { feedUrl = value; }

   @Override
   public void J3(String value)
  { authUrl = value; }
    @Override
    public String C3() { return authUrl; }

   @Override
   public void d7(String value)
  { fullUrl = value; }

   public String getShareUrl() { return e0(); }

   /**
    * Public fields let callers read or assign a URL directly, skipping the interface pairs that
    * the getters and setters use.
    */
   public String homeUrl;

   public String apiUrl;

   public String imageUrl;
   public String thumbUrl;
   public String fullUrl;
   public String shareUrl;
   public String authUrl;
   public String uploadUrl;

   public String searchUrl;
   public String feedUrl;
   public String helpUrl;
   public String termsUrl;
   public String privacyUrl;
   public String assetUrl;

   public String getThumbUrl() { return G3(); }
   public String getImageUrl() { return m(); }
   public String getSearchUrl() { return W5(); }
   /**
    * Forwards to y2, the only accessor that writes helpUrl; the public field can also be assigned
    * directly.
    */
   public void setHelpUrl(String helpUrl) { y2(helpUrl); }
}

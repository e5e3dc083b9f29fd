/*
 * Holds one promo creative's id, position, timestamp, image URLs and positions, tracking URLs and
 * video URL, and turns them into JSON under short keys or into a readable string.
 */
package app.promo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCreativeData
{
   
   public String        id;
   
   public int           position;
   
   public Date          timestamp;
   
   public String        backgroundImageUrl;
   
   public ImagePosition backgroundImagePosition;
   
   public String        overlayImageUrl;
   
   public ImagePosition overlayImagePosition;

   public String impressionUrl;

   public String clickUrl;

   public String actionUrl;
   
   public String videoUrl;
   
   /**
    * The timestamp is written as epoch milliseconds and the image positions through toString, so
    * the timestamp and both positions must be non-null; Android's org.json drops a key whose value
    * is null, so unset URLs are left out.
    */
   public JSONObject toJson()
   {
      final JSONObject result = new JSONObject();
      try {
         result.put("id", id);
         result.put("ts", timestamp.getTime());
         result.put("bckImgUrl", backgroundImageUrl);
         result.put("bckImgPos", backgroundImagePosition.toString());
         result.put("ovrImgUrl", overlayImageUrl);
         result.put("ovrImgPos", overlayImagePosition.toString());
         result.put("impUrl", impressionUrl);
         result.put("clkUrl", clickUrl);
         result.put("actUrl", actionUrl);
         result.put("pos", position);
         result.put("vUrl", videoUrl);
      }
      catch (final JSONException e) {
         // JSONException is rethrown unchecked, so callers need no catch.
         throw new RuntimeException(e);
      }
      
      return result;
   }

   @Override
   public String toString()
   {
      // The timestamp is dereferenced here too, so it must be set before the object is printed.
      return String.format("[PromoCreativeData: id=%s, position=%d, timestamp=%s, backgroundImageUrl=%s, backgroundImagePosition=%s, overlayImageUrl=%s, overlayImagePosition=%s, impressionUrl=%s, clickUrl=%s, actionUrl=%s, videoUrl=%s]",
            id, position, timestamp.toString(), backgroundImageUrl, backgroundImagePosition, overlayImageUrl, overlayImagePosition, impressionUrl, clickUrl, actionUrl, videoUrl);
   }
}

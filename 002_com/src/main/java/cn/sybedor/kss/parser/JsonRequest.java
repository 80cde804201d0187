package cn.sybedor.kss.parser;

import cn.sybedor.kss.FileBlockInfo;
import cn.sybedor.kss.UrlProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The block layout of a KSS file, read from the file info that the rich media server returns
 * (its "kss" object). The project holds no sample of that object: the keys are named after
 * FileBlockInfo's members ("blocks", each with "urls", "blockSize", "hash"), and a reply without
 * them throws JSONException, so the download ends as Error.
 */
public class JsonRequest
  implements FileBlockInfo
{
  private UrlProvider[] blocks = new UrlProvider[0];
  private int blockSize;
  private String hash;

  public void parse(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject(paramString).getJSONObject("kss");
    hash = localJSONObject.getString("hash");
    blockSize = localJSONObject.getInt("blockSize");
    JSONArray localJSONArray = localJSONObject.getJSONArray("blocks");
    blocks = new UrlProvider[localJSONArray.length()];
    for (int i = 0; i < blocks.length; i++)
    {
      final JSONArray urls = localJSONArray.getJSONObject(i).getJSONArray("urls");
      blocks[i] = new UrlProvider()
      {
        public String getUrl(int index)
        {
          return urls.optString(index, null);
        }
      };
    }
  }

  public UrlProvider getBlock(int paramInt)
  {
    return blocks[paramInt];
  }

  public int getBlockCount()
  {
    return blocks.length;
  }

  public int getBlockSize()
  {
    return blockSize;
  }

  public String getHash()
  {
    return hash;
  }
}

package cn.sybedor.kss.utils;

/** The request method that a signature covers. */
public enum NetworkUtils$HttpMethod
{
  GET;
}

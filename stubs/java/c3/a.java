// Stand-in: c3.a is fastjson's JSON under a renamed name; it hands on to the served fastjson package.
package c3;

public abstract class a extends com.alibaba.fastjson.JSON {
}

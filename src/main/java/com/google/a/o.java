package com.google.a;

public final class o {  
	public static final o g = new o(b.a);
	public static final o h = new o(null);
	public static final o i = new o(null);
	public static final o a = new o(new Integer(0));
	public static final o b_4 = new o(new Long(0));
	public static final o c = new o(new Float(0));
	public static final o d = new o(new Double(0));
	public static final o e = new o(new Boolean(false));
	public static final o f = new o(new String(""));
	/** The underlying boxed value. */
	private final Object j;

	/** Create a value holder from a generic object. */
	private o(Object j) {
		this.j = j;
	}

	private Object a() {
		return j;
	}
}

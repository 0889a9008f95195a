package com.belnevia.wisedu.provider;
public class ApplicationInfo implements java.io.Serializable {
}

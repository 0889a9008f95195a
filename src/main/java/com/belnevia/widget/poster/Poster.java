package com.belnevia.widget.poster;
public class Poster implements java.io.Serializable {
}

package com.alretro.graph;

/** A named series of values, drawn in one colour. */
public class Graph {
	String name;
	int color;
	float[] coordinateArr;

	Graph(String name, int color, float[] coordinateArr) {
		this.name = name;
		this.color = color;
		this.coordinateArr = coordinateArr;
	}

	public void setCoordinateArr(float[] coordinateArr) {
		this.coordinateArr = coordinateArr;
	}
}

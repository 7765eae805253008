/*
 * Builds one of three graph layouts from the stored graph type and redraws them from the shared
 * sample buffers in Constants. onCreateView reads the type once from the host GraphActivity and
 * creates settings objects and views for that layout only. It shows that layout's container and
 * hides the others. update later switches on the same type, points each graph's coordinates at the
 * buffers and redraws. Fields for the layouts not chosen stay null, which update's null checks
 * allow for.
 */
package com.alretro.mxsensor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alretro.graph.BarGraph;
import com.alretro.graph.BarGraphVO;
import com.alretro.graph.BarGraphView;
import com.alretro.graph.CurveGraph;
import com.alretro.graph.CurveGraphVO;
import com.alretro.graph.CurveGraphView;
import com.alretro.graph.GraphNameBox;

import java.util.ArrayList;
import java.util.List;

public class GraphFragment extends Fragment {
	FrameLayout graphFrame = null;
	ViewGroup layoutGraphView = null;
	ViewGroup layoutGraphViewT = null;
	ViewGroup layoutGraphViewH = null;
	/**
	 * Views and settings for each layout; only the set matching mGraphType is filled.
	 */
	CurveGraphView mCurveGraphView = null;
	CurveGraphView mCurveGraphViewT = null;
	CurveGraphView mCurveGraphViewH = null;
	BarGraphView mBarGraphViewH = null;
	CurveGraphVO mCurveGraphVO = null;
	CurveGraphVO mCurveGraphVOT = null;
	CurveGraphVO mCurveGraphVOH = null;
	BarGraphVO mBarGraphVOH = null;
	/**
	 * Copied once at view creation; update relies on it matching the views that were built.
	 */
	int mGraphType = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_graph, container, false);
		graphFrame = (FrameLayout) rootView.findViewById(R.id.frameLayout2);
		mGraphType = ((GraphActivity)getActivity()).GetGraphType();
		Log.e("Graph", "mGraphType = " + mGraphType);
		
		// Finds the three containers; each is then shown or hidden according to the type.
		layoutGraphView = (ViewGroup) rootView.findViewById(R.id.layoutGraphView);
		layoutGraphViewT = (ViewGroup) rootView.findViewById(R.id.layoutGraphViewT);
		layoutGraphViewH = (ViewGroup) rootView.findViewById(R.id.layoutGraphViewH);

		// Any value other than 0, 1 or 2 adds no graph view and changes no visibility, so the
		// screen shows whatever the layout defines.
		switch (mGraphType) {
		case 0:	// temperature curve + humidity bars
			mCurveGraphVOT = this.makeCurveGraphAllSettingT();
			mCurveGraphViewT = new CurveGraphView(getActivity(), mCurveGraphVOT);
			layoutGraphViewT.addView(mCurveGraphViewT);
			
			mBarGraphVOH = this.makeBarGraphAllSettingH();
			mBarGraphViewH = new BarGraphView(getActivity(), mBarGraphVOH);
			layoutGraphViewH.addView(mBarGraphViewH);
			
			// Hides the combined container so only the two split graphs take space.
			layoutGraphView.setVisibility(View.GONE);
			layoutGraphViewT.setVisibility(View.VISIBLE);
			layoutGraphViewH.setVisibility(View.VISIBLE);
			
			break;
		case 1:	// separate temperature and humidity curves
			mCurveGraphVOT = this.makeCurveGraphAllSettingT();
			mCurveGraphViewT = new CurveGraphView(getActivity(), mCurveGraphVOT);
			layoutGraphViewT.addView(mCurveGraphViewT);
			
			mCurveGraphVOH = this.makeCurveGraphAllSettingH();
			mCurveGraphViewH = new CurveGraphView(getActivity(), mCurveGraphVOH);
			mCurveGraphViewH.setH(true);
			layoutGraphViewH.addView(mCurveGraphViewH);
			
			layoutGraphView.setVisibility(View.GONE);
			layoutGraphViewT.setVisibility(View.VISIBLE);
			layoutGraphViewH.setVisibility(View.VISIBLE);
			
			break;
		case 2:	// both curves in one graph
			mCurveGraphVO = this.makeCurveGraphAllSetting();
			mCurveGraphView = new CurveGraphView(getActivity(), mCurveGraphVO);
			layoutGraphView.addView(mCurveGraphView);
			
			// Shows only the combined container; the split ones are set to GONE and take no space.
			layoutGraphView.setVisibility(View.VISIBLE);
			layoutGraphViewT.setVisibility(View.GONE);
			layoutGraphViewH.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return rootView;
	}
	
	/**
	 * Make graph setting.
	 */
	private CurveGraphVO makeCurveGraphAllSetting() {
		// Line Graph Data Define
		int diagramPaddingBottom = 100;
		int diagramPaddingTop = 100;
		int diagramPaddingLeft = 100;
		int diagramPaddingRight = 100;
		int diagramMarginTop = 10;
		int diagramMarginRight = 100;
		// A maximum of 140 in steps of 20 fits temperature stored with its +40 offset, so -40 to
		// 100 degrees. It also fits humidity shifted the same way in type 2, where 100% plots at
		// 140.
		int diagramMaxValue = 140;
		int stepValue = 20;

		// Ten labels, one per buffer slot; only the last, index 9, is named because it holds the
		// newest sample.
		String[] legendArr = { "", "", "", "", "", "", "", "", "", "Now" };

		List<CurveGraph> arrGraph = new ArrayList<CurveGraph>();

		/* Temperature data */
		CurveGraph graphT = new CurveGraph("Temperature", 0xAAFF0000,
				Constants.mTempGraphData);
		// Temperature goes in first and humidity second; update relies on indices 0 and 1 in this
		// order.
		arrGraph.add(graphT);

		/* Humidity data */
		CurveGraph graphH = new CurveGraph("HR", 0xAA0000FF,
				Constants.mHumGraphData);
		arrGraph.add(graphH);

		CurveGraphVO curveGraphVO = new CurveGraphVO(diagramPaddingBottom,
				diagramPaddingTop, diagramPaddingLeft, diagramPaddingRight,
				diagramMarginTop, diagramMarginRight, diagramMaxValue,
				stepValue, legendArr, arrGraph);

		curveGraphVO.setGraphNameBox(new GraphNameBox());

		return curveGraphVO;
	}
	
	private CurveGraphVO makeCurveGraphAllSettingT() {
		// Line Graph Data Define
		int diagramPaddingBottom = 100;
		int diagramPaddingTop = 100;
		int diagramPaddingLeft = 100;
		int diagramPaddingRight = 100;
		int diagramMarginTop = 10;
		int diagramMarginRight = 100;
		// Same 140 scale as the combined graph because temperature is always stored offset by 40.
		int diagramMaxValue = 140;
		int stepValue = 20;

		String[] legendArr = { "", "", "", "", "", "", "", "", "", "Now" };

		List<CurveGraph> arrGraph = new ArrayList<CurveGraph>();

		/* Temperature data */
		CurveGraph graphT = new CurveGraph("Temperature", 0xAAFF0000,
				Constants.mTempGraphData);
		arrGraph.add(graphT);

		CurveGraphVO curveGraphVO = new CurveGraphVO(diagramPaddingBottom,
				diagramPaddingTop, diagramPaddingLeft, diagramPaddingRight,
				diagramMarginTop, diagramMarginRight, diagramMaxValue,
				stepValue, legendArr, arrGraph);

		curveGraphVO.setGraphNameBox(new GraphNameBox());

		return curveGraphVO;
	}
	
	private CurveGraphVO makeCurveGraphAllSettingH() {
		// Line Graph Data Define
		int diagramPaddingBottom = 100;
		int diagramPaddingTop = 100;
		int diagramPaddingLeft = 100;
		int diagramPaddingRight = 100;
		int diagramMarginTop = 10;
		int diagramMarginRight = 100;
		// Humidity alone keeps its raw 0-100 range here, since it is offset only in type 2.
		int diagramMaxValue = 100;
		int stepValue = 20;

		String[] legendArr = { "", "", "", "", "", "", "", "", "", "Now" };
		
		List<CurveGraph> arrGraph = new ArrayList<CurveGraph>();

		/* Humidity data */
		CurveGraph graphH = new CurveGraph("HR", 0xAA0000FF,
				Constants.mHumGraphData);
		arrGraph.add(graphH);

		CurveGraphVO curveGraphVO = new CurveGraphVO(diagramPaddingBottom,
				diagramPaddingTop, diagramPaddingLeft, diagramPaddingRight,
				diagramMarginTop, diagramMarginRight, diagramMaxValue,
				stepValue, legendArr, arrGraph);

		curveGraphVO.setGraphNameBox(new GraphNameBox());

		return curveGraphVO;
	}
	
	private BarGraphVO makeBarGraphAllSettingH() {
		// One bar per buffer slot, with the X axis running from 0 to 10.
		int graphCount = 10;
		int barWidth = 50;
		
		// Pre Graph And Graph Setting.
		String[] legendArr = { "", "", "", "", "", "", "", "", "", "Now" };
		
		/* My Graph Data 10개의 데이터로 설정 */
		List<BarGraph> arrGraph = new ArrayList<BarGraph>();

		BarGraph barGraph1 = new BarGraph("HR", Color.BLUE, Constants.mHumGraphData);
		arrGraph.add(barGraph1);

		int paddingTop = 100;
		int paddingBottom = 100;
		int paddingLeft = 100;
		int paddingRight = 100;
		int marginTop = 10;
		int marginRight = 100;
		int minValueX = 0;
		int minValueY = 0;
		int maxValueX = graphCount;
		// Y runs 0 to 100 in steps of 20, matching humidity that has not been shifted.
		int maxValueY = 100;
		int incrementX = 1;
		int incrementY = 20;
		int backgroundColor = Color.WHITE;
		BarGraphVO barGraphVO = new BarGraphVO(legendArr, arrGraph, paddingTop,
				paddingBottom, paddingLeft, paddingRight, marginTop,
				marginRight, minValueX, minValueY, maxValueX, maxValueY,
				incrementX, incrementY, barWidth, backgroundColor);

		// You can use GraphNameBox on graph
		barGraphVO.setGraphNameBox(new GraphNameBox());

		// This function is Graph Animation.
		barGraphVO.setAnimationShow(false);
		
		return barGraphVO;
	}

	/**
	 * Call after the Constants update methods have shifted in a new sample. It works only for the
	 * type read at view creation. Before onCreateView, or for an unknown type, the null checks and
	 * the default case leave it doing nothing.
	 */
	public void update(float temp, float hum) {
		switch (mGraphType) {
		case 0:
			if (mCurveGraphVOT != null) {
				/* Temperature data reset */
				mCurveGraphVOT.getArrGraph().get(0)
						.setCoordinateArr(Constants.mTempGraphData);
			}
			if (mCurveGraphViewT != null) {
				Log.e("MX", "update curve");
	        	mCurveGraphViewT.RedrawGraph();
	        }
			
			// The bar series is at index 0 because it is the only one added.
			if (mBarGraphVOH != null) {
				mBarGraphVOH.getArrGraph().get(0)
				.setCoordinateArr(Constants.mHumGraphData);
			}
			if (mBarGraphViewH != null) {
	    		Log.e("MX", "update bar");
	        	mBarGraphViewH.RedrawGraph();
	        }
			
			break;
		case 1:
			if (mCurveGraphVOT != null) {
				/* Temperature data reset */
				mCurveGraphVOT.getArrGraph().get(0)
						.setCoordinateArr(Constants.mTempGraphData);
			}
			if (mCurveGraphViewT != null) {
	        	mCurveGraphViewT.RedrawGraph();
	        }
			// The humidity curve is a separate settings object here, so it is also at index 0.
			if (mCurveGraphVOH != null) {
				/* Humidity data reset */
				mCurveGraphVOH.getArrGraph().get(0)
						.setCoordinateArr(Constants.mHumGraphData);
			}
			if (mCurveGraphViewH != null) {
	        	mCurveGraphViewH.RedrawGraph();
	        }
			break;
		case 2:
			// Index 0 is temperature and index 1 is humidity, as added in
			// makeCurveGraphAllSetting.
			if (mCurveGraphVO != null) {
				/* Temperature data reset */
				mCurveGraphVO.getArrGraph().get(0)
						.setCoordinateArr(Constants.mTempGraphData);
				/* Humidity data reset */
				mCurveGraphVO.getArrGraph().get(1)
						.setCoordinateArr(Constants.mHumGraphData);
			}
			if (mCurveGraphView != null) {
	        	mCurveGraphView.RedrawGraph();
	        }
			
			break;
		default:
			break;
		}
	}
}

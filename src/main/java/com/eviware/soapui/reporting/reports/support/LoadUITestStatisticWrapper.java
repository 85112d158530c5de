/*
 * Adapts one statistic entry for the report. The title and chart flag are copied at construction.
 * The table is turned into a data source, with a subreport picked by its column count. The chart
 * image is loaded lazily.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.LoadUITableDataSource;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestStatisticData;

import java.awt.Image;

import javax.swing.table.TableModel;

public class LoadUITestStatisticWrapper
{
	private Boolean chart;
	private String title;
	private Image chartImage;
	private ExportableJRTableModelDataSource tableDataSource;
	private String subreportName;
	private LoadUITestStatisticData statisticData;

	public LoadUITestStatisticWrapper( LoadUITestStatisticData data )
	{
		statisticData = data;
		chart = data.getIsChart();
		title = data.getTitle();


		chartImage = null;

		TableModel tableData = data.getTableData();
		// Without table data, tableDataSource and subreportName stay null.
		if( tableData != null )
		{
			tableDataSource = new LoadUITableDataSource( tableData, data.getTitle() );

			// For example, 3 columns pick the 4 layout, 6 columns the 7 layout and 12 columns the
			// 10 layout.
			if( tableData.getColumnCount() <= 4 )
			{
				subreportName = "subreport:LoadUIStatisticTable4Report";

			}
			else if( tableData.getColumnCount() <= 7 )
			{
				subreportName = "subreport:LoadUIStatisticTable7Report";
			}
			else
			{
				subreportName = "subreport:LoadUIStatisticTable10Report";
			}
		}
	}

	public Boolean getIsChart()
	{
		return chart;
	}

	public String getTitle()
	{
		return title;
	}

	public Image getChartImage()
	{
		// Fetched on the first call and cached; if the data returns null, it is asked again on the
		// next call.
		if( chartImage == null )
		{
			chartImage = statisticData.getChartImage();
		}

		return chartImage;
	}

	public ExportableJRTableModelDataSource getTableDataSource()
	{
		return tableDataSource;
	}


	public String getSubreportName()
	{
		return subreportName;
	}
}

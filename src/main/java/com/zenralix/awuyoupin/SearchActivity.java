/*
 * Keeps a short keyword history for two kinds of search, goods and posts, and opens the matching
 * result screen. The isGoods extra is read again on each resume and picks both the OprationSp key
 * and the target: GrouponActivity for goods, SearchResultActvity for posts. onResume loads the
 * stored list into SearchAdapter. Searches and taps then add to or read from that adapter, and
 * onPause writes the adapter's list back under the same key. Between resume and pause, the adapter
 * holds the live history.
 */
package com.zenralix.awuyoupin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.adapter.SearchAdapter;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity
{
	private static Activity activity;
	@AbIocView(id = R.id.lv_search_history)
	private ListView lv_search_list;
	
	@AbIocView(click = "onClick", id = R.id.ll_distory_delete)
	private LinearLayout ll_search_delete;
	@AbIocView(click = "onClick", id = R.id.bt_search_back)
	private Button back;
	@AbIocView(click = "onClick", id = R.id.tv_search_ensure)
	private TextView search;
	@AbIocView(click = "onClick", id = R.id.iv_delete_ac)
	private ImageView delete;
	@AbIocView(click = "onClick", id = R.id.iv_search_ac)
	private ImageView img_search;
	@AbIocView(id = R.id.tv_search_new)
	private TextView tv_search_new;
	@AbIocView(click = "onClick", id = R.id.et_search_content)
	private EditText keyword;
	/**
	 * Created in init, which runs from onCreate before any onResume, so the resume and click code
	 * can use it.
	 */
	private SearchAdapter searchAdapter = null;
	private ArrayList<String> search_history = null;
	
	/**
	 * Read from the launching intent on each resume. False, the default, means post search.
	 */
	private boolean isGoods = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		init();
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		isGoods = getIntent().getBooleanExtra("isGoods",false);
		
		if(isGoods){
			search_history = (ArrayList<String>) OprationSp.getStringListPrefence(SearchActivity.this, "search_history_goods");
			keyword.setHint("商品名称/关键字");
		}else{
			search_history = (ArrayList<String>) OprationSp.getStringListPrefence(SearchActivity.this, "search_history_post");
			keyword.setHint("帖子/关键字");
		}
		
		// With no stored history, the heading and the clear-all row are hidden and the adapter is
		// left as it is. Otherwise the stored list replaces what the adapter held.
		if(search_history == null || search_history.isEmpty()){
			tv_search_new.setVisibility(View.GONE);
			ll_search_delete.setVisibility(View.GONE);
		}else{
			if(search_history.size() > 0){
				tv_search_new.setVisibility(View.VISIBLE);
				ll_search_delete.setVisibility(View.VISIBLE);
				searchAdapter.clear();	
				searchAdapter.setStringList(search_history);
			}
			
		}
	}
	
	@Override
	protected void init()
	{
		searchAdapter = new SearchAdapter(this);
		lv_search_list.setAdapter(searchAdapter);
		lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A position equal to the adapter count is one past the last keyword. A tap there
				// empties the adapter and the input box and hides the heading and the list.
				if (position == searchAdapter.getCount())
				{
					searchAdapter.clear();
					keyword.setText("");
					if (lv_search_list.getVisibility() == View.VISIBLE)
					{
						tv_search_new.setVisibility(View.GONE);
						lv_search_list.setVisibility(View.GONE);
					}
				}else
				{
					// Tapping a stored keyword reruns it with the same goods-or-posts choice as
					// toSearch, without changing the history.
					if(isGoods){
						startActivity(new Intent(SearchActivity.this,GrouponActivity.class)
						.putExtra("search_word", searchAdapter.getItem(position).toString()));
					}else{
						startActivity(new Intent(SearchActivity.this, SearchResultActvity.class)
						.putExtra("search_word", searchAdapter.getItem(position).toString()));
					}
		
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.bt_search_back:
			finish();
			break;
		case R.id.iv_delete_ac:
			keyword.setText("");
			break;
		case R.id.tv_search_ensure:
			toSearch();

			break;
		case R.id.ll_distory_delete:
			//清除搜琐记录
			if(isGoods){
				OprationSp.removeStringList(SearchActivity.this, "search_history_goods");
			}else{
				OprationSp.removeStringList(SearchActivity.this, "search_history_post");
			}
			
			// The stored key is removed first, then the in-memory list and the adapter are
			// emptied, so onPause saves the cleared adapter list instead of the old keywords.
			search_history.clear();
			searchAdapter.clear();
			tv_search_new.setVisibility(View.GONE);
			ll_search_delete.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 去搜索
	 */
	private void toSearch()
	{

		// Blank input only shows a prompt naming goods or posts. Nothing is stored or launched.
		if (!StringUtil.isEmpty(keyword.getText().toString()))
		{
			tv_search_new.setVisibility(View.VISIBLE);
			lv_search_list.setVisibility(View.VISIBLE);
			ll_search_delete.setVisibility(View.VISIBLE);
			// Any earlier copy of the keyword is dropped before it is added, so it is not listed
			// twice. Example: with three saved keywords, a new one brings the size to 4, so
			// deleteEnd trims the list.
			searchAdapter.deletePositionExist(keyword.getText().toString());
			searchAdapter.addObject(keyword.getText().toString());
			if (searchAdapter.getSize() > 3)
			{
				searchAdapter.deleteEnd();
			}
			// 查询结果  区分商品和帖子
			if(isGoods){
				startActivity(new Intent(SearchActivity.this, GrouponActivity.class).putExtra(
						"search_word", keyword.getText().toString()));
			}else{
				startActivity(new Intent(SearchActivity.this, SearchResultActvity.class).putExtra(
						"search_word", keyword.getText().toString()));
			}
		
		} else
		{
			if(isGoods){
				
				AppUtils.showToast(SearchActivity.this, "请输入您要搜索的商品");
			}else{
				
				AppUtils.showToast(SearchActivity.this, "请输入您要搜索的帖子");
			}
		
		}
	}

	/**
	 * 保存搜索历史
	 */
	@Override
	protected void onPause()
	{

		super.onPause();
		if (searchAdapter != null)
		{
			// The adapter's list is saved, not search_history, because searches and taps change
			// the adapter. The key again follows isGoods.
			search_history = searchAdapter.getStringList();
			if(isGoods){
				
				OprationSp.addStringListPrefence(SearchActivity.this, "search_history_goods", search_history);
			}else{
				
				OprationSp.addStringListPrefence(SearchActivity.this, "search_history_post", search_history);
			}
			
		}

	}
}

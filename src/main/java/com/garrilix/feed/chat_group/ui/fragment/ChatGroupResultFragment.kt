/*
 * Reads the taken red envelope from its JSON argument, shows the amount and a list of the takers,
 * and sets the activity result as soon as the view exists.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.ui.adapter.ChatGroupResultAdapter
import com.google.gson.Gson

/**
 * Result page of a taken red envelope (argument "chat_group_take_red_result", the result as JSON):
 * the amount and everyone who took a share. Leaving it returns the amount as "chat_group_get_money".
 */
class ChatGroupResultFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat_group_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gson returns null for a null string, so a missing argument leaves result null: the
        // amount then shows 0.00 and the adapter gets a null list.
        val result = Gson().fromJson(arguments?.getString("chat_group_take_red_result"), ChatGroupResultBean::class.java)
        val money = result?.hongbao_money ?: "0.00"
        view.findViewById<TextView>(R.id.tv_result_money).text = "${money}元"
        view.findViewById<RecyclerView>(R.id.rv_result).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ChatGroupResultAdapter().apply { setList(result?.list) }
        }
        // Set here rather than on leaving, so the amount reaches the caller whether the user taps
        // back on this page or uses the system back.
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("chat_group_get_money", money))
        view.findViewById<View>(R.id.tv_result_back).setOnClickListener { requireActivity().finish() }
    }
}

/*
 * Binds each agent to a list row that shows its matricule and name, a presence choice and detail
 * controls (two outfit and posture groups and two checkboxes), and writes every user change
 * straight back into the agent held by the adapter. The detail controls stay enabled only while
 * presence is unset or present. Any other presence choice disables and clears them. A text filter
 * rebuilds the shown list from a full copy taken at construction, then resizes the list view so
 * that every row fits, and enables the save button only while rows remain.
 */
package com.qualavan.project.android.soulgarca.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualavan.project.android.soulgarca.R;
import com.qualavan.project.android.soulgarca.data.Agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgentListAdapter extends ArrayAdapter<Agent> {

    /**
     * Full copy of the agents as given at construction. The filter draws from it and never changes
     * it, so clearing the filter restores every agent in the original order.
     */
    private ArrayList<Agent> arraylist;
    /**
     * Same list object that is passed to the superclass, so adding to or removing from it in
     * filter changes what the adapter shows. Row listeners index into it by position, so they
     * write to the currently filtered list.
     */
    private List<Agent> agents;
    /**
     * List view whose height computeListViewHeight sets so that every row is shown.
     */
    private ListView agentListView;
    /**
     * Save button, enabled only while at least one agent is shown.
     */
    private Button btnSave;

    public AgentListAdapter(Context context, List<Agent> agentList, ListView agentListView, Button btnSave) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, agentList);
        this.agentListView = agentListView;
        this.btnSave = btnSave;

        agents = agentList;
        arraylist = new ArrayList<Agent>();
        arraylist.addAll(agentList);
        this.btnSave.setEnabled(agentList.size() > 0);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Agent agent = getItem(position);
        if (agent != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_agent_item, parent, false);
            }

            RadioGroup presenceRadioGroup = convertView.findViewById(R.id.presenceRadioGroup);
            RadioGroup tenueRadioGroup = convertView.findViewById(R.id.tenueRadioGroup);
            RadioGroup postureRadioGroup = convertView.findViewById(R.id.postureRadioGroup);
            CheckBox heureSuppCheckBox = convertView.findViewById(R.id.heureSuppCheckBox);
            CheckBox sansreposCheckBox = convertView.findViewById(R.id.sansreposCheckBox);

            RadioButton tenue1RadioButton = convertView.findViewById(R.id.tenue1RadioButton);
            RadioButton tenue2RadioButton = convertView.findViewById(R.id.tenue2RadioButton);
            RadioButton tenue3RadioButton = convertView.findViewById(R.id.tenue3RadioButton);
            RadioButton tenue4RadioButton = convertView.findViewById(R.id.tenue4RadioButton);
            RadioButton eveilleRadioButton = convertView.findViewById(R.id.eveilleRadioButton);
            RadioButton endormiRadioButton = convertView.findViewById(R.id.endormiRadioButton);

            TextView textViewAgent = convertView.findViewById(R.id.travelDate);

            textViewAgent.setText(agent.getMatricule() + " / " + agent.getName());

            // A recycled row first drops the previous bind's listeners, then shows this agent's
            // choices and enabled states, before the listeners below are set again.
            presenceRadioGroup.setOnCheckedChangeListener(null);
            tenueRadioGroup.setOnCheckedChangeListener(null);
            postureRadioGroup.setOnCheckedChangeListener(null);
            heureSuppCheckBox.setOnCheckedChangeListener(null);
            sansreposCheckBox.setOnCheckedChangeListener(null);
            // Maps the stored presence value to a button id: 0 gives -1, which clears the group, 1
            // gives present, 2 absent, 3 conge, 4 maladie and 5 repos. A value above 5 or below 0
            // throws ArrayIndexOutOfBoundsException.
            presenceRadioGroup.check(new int[]{-1, R.id.presentRadioButton, R.id.absentRadioButton, R.id.congeRadioButton, R.id.maladieRadioButton, R.id.reposRadioButton}[agent.getPresence()]);
            // Same mapping for tenue, with 0 clearing the group and 1 to 4 selecting tenue1 to
            // tenue4.
            tenueRadioGroup.check(new int[]{-1, R.id.tenue1RadioButton, R.id.tenue2RadioButton, R.id.tenue3RadioButton, R.id.tenue4RadioButton}[agent.getTenue()]);
            // Posture 0 clears the group, 1 selects eveille and 2 endormi.
            postureRadioGroup.check(new int[]{-1, R.id.eveilleRadioButton, R.id.endormiRadioButton}[agent.getPosture()]);
            heureSuppCheckBox.setChecked(agent.isHeureSupp());
            sansreposCheckBox.setChecked(agent.isSansrepos());
            // Presence 0 (unset) or 1 (present) enables the details. For example, presence 4
            // (maladie) disables them and clears their checks.
            checkButtonControls(agent.getPresence() <= 1, heureSuppCheckBox, sansreposCheckBox, tenue1RadioButton, tenue2RadioButton, tenue3RadioButton, tenue4RadioButton, eveilleRadioButton, endormiRadioButton);

            // Each listener captures the position from this bind. It is reattached on every bind,
            // so a recycled row always writes to the agent it now shows.
            presenceRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                switch (checkedId){

                    case R.id.absentRadioButton:
                        agents.get(position).setAbsent(true);
                        // The checkbox listeners are already attached at this point, so clearing
                        // the boxes here also calls setHeureSupp(false) and setSansrepos(false) on
                        // this agent.
                        checkButtonControls(false, heureSuppCheckBox, sansreposCheckBox, tenue1RadioButton, tenue2RadioButton, tenue3RadioButton, tenue4RadioButton, eveilleRadioButton, endormiRadioButton);
                        break;
                    case R.id.congeRadioButton:
                        agents.get(position).setConge(true);
                        checkButtonControls(false, heureSuppCheckBox, sansreposCheckBox, tenue1RadioButton, tenue2RadioButton, tenue3RadioButton, tenue4RadioButton, eveilleRadioButton, endormiRadioButton);
                        break;
                    case R.id.maladieRadioButton:
                        agents.get(position).setMaladie(true);
                        checkButtonControls(false, heureSuppCheckBox, sansreposCheckBox, tenue1RadioButton, tenue2RadioButton, tenue3RadioButton, tenue4RadioButton, eveilleRadioButton, endormiRadioButton);
                        break;
                    case R.id.presentRadioButton:
                        agents.get(position).setPresent(true);
                        checkButtonControls(true, heureSuppCheckBox, sansreposCheckBox, tenue1RadioButton, tenue2RadioButton, tenue3RadioButton, tenue4RadioButton, eveilleRadioButton, endormiRadioButton);
                        break;
                    case R.id.reposRadioButton:
                        agents.get(position).setRepos(true);
                        checkButtonControls(false, heureSuppCheckBox, sansreposCheckBox, tenue1RadioButton, tenue2RadioButton, tenue3RadioButton, tenue4RadioButton, eveilleRadioButton, endormiRadioButton);
                        break;
                }
            });
            tenueRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                switch (checkedId){

                    case R.id.tenue1RadioButton:
                        agents.get(position).setTenue1(true);
                        break;
                    case R.id.tenue2RadioButton:
                        agents.get(position).setTenue2(true);
                        break;
                    case R.id.tenue3RadioButton:
                        agents.get(position).setTenue3(true);
                        break;
                    case R.id.tenue4RadioButton:
                        agents.get(position).setTenue4(true);
                        break;
                }
            });

            postureRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                switch (checkedId){

                    case R.id.eveilleRadioButton:
                        agents.get(position).setEveille(true);
                        break;
                    case R.id.endormiRadioButton:
                        agents.get(position).setEndormi(true);
                        break;
                }
            });

            // Writes the new checked state to the agent whether it comes from the user or from a
            // clear by checkButtonControls.
            heureSuppCheckBox.setOnCheckedChangeListener((checkView, isChecked) -> {
                agents.get(position).setHeureSupp(isChecked);
            });

            sansreposCheckBox.setOnCheckedChangeListener((checkView, isChecked) -> {
                agents.get(position).setSansrepos(isChecked);
            });

        }
        return convertView;
    }

    // Enables or disables the detail controls; when disabling, also clears them.
    private void checkButtonControls(boolean value, CheckBox heureSuppCheckBox, CheckBox sansreposCheckBox, RadioButton tenue1RadioButton, RadioButton tenue2RadioButton, RadioButton tenue3RadioButton, RadioButton tenue4RadioButton, RadioButton eveilleRadioButton, RadioButton endormiRadioButton) {
        heureSuppCheckBox.setEnabled(value);
        sansreposCheckBox.setEnabled(value);
        tenue1RadioButton.setEnabled(value);
        tenue2RadioButton.setEnabled(value);
        tenue3RadioButton.setEnabled(value);
        tenue4RadioButton.setEnabled(value);
        eveilleRadioButton.setEnabled(value);
        endormiRadioButton.setEnabled(value);

        // Enabling restores nothing, so controls cleared by an earlier disable stay empty when
        // presence goes back to present.
        if (!value){
            heureSuppCheckBox.setChecked(value);
            sansreposCheckBox.setChecked(value);
            tenue1RadioButton.setChecked(value);
            tenue2RadioButton.setChecked(value);
            tenue3RadioButton.setChecked(value);
            tenue4RadioButton.setChecked(value);
            eveilleRadioButton.setChecked(value);
            endormiRadioButton.setChecked(value);
        }
    }

    /**
     * Case-insensitive substring match against the same "matricule / name" text the row shows,
     * lowercased with the default locale. For example, "a12" matches "A12 / Ali". An empty query
     * brings back the full copy.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        agents.clear();
        if (charText.length() == 0) {
            agents.addAll(arraylist);
        }
        else
        {
            for (Agent agent : arraylist)
            {
                if ((agent.getMatricule() + " / " + agent.getName()).toLowerCase(Locale.getDefault()).contains(charText))
                {
                    agents.add(agent);
                }
            }
        }
        // Notifies the adapter first so that the height is computed over the filtered rows, then
        // enables the save button only if any row matched.
        notifyDataSetChanged();
        computeListViewHeight();
        this.btnSave.setEnabled(agents.size() > 0);
    }

    /**
     * Number of agents currently shown after filtering.
     */
    public int getAgentsSize() {
        return agents.size();
    }

    // Resizes the list view so that all rows are shown without scrolling.
    private void computeListViewHeight() {
        // Total height is the list padding plus each row's height plus one divider between each
        // pair of rows. For example, 3 rows of 100 px with padding 8 + 8 and a 2 px divider give
        // 16 + 300 + 4 = 320.
        int totalHeight = agentListView.getPaddingTop() + agentListView.getPaddingBottom();

        for (int i = 0; i < this.getCount(); i++) {
            // Passing null makes getView inflate and bind a fresh row, so the list's own rows are
            // not disturbed while measuring.
            View listItem = this.getView(i, null, agentListView);

            if(listItem instanceof ViewGroup) {
                // Wrap-content params let measure(0, 0), whose zero specs are UNSPECIFIED, report
                // the row's natural height.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = agentListView.getLayoutParams();
        params.height = totalHeight + (agentListView.getDividerHeight() * (this.getCount() - 1));
        agentListView.setLayoutParams(params);
    }

}

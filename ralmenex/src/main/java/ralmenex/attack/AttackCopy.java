/*
 * Holds one attacked copy of a table. The constructor passes the copy id, source table, data
 * description, attack name and attack parameters to AbstractCopy and keeps the attacked attribute
 * names. When a WatermarkCopy is given, it also appends that copy's parameters and results to its
 * own, so both sets print together. getAttackCopyInfo builds a multi-line report from these fields
 * and the inherited ones, followed by the watermark copy's own text. toString gives a one-line
 * summary.
 */
package ralmenex.attack;

import ralmenex.copy.AbstractCopy;
import ralmenex.copy.Parameter;
import ralmenex.watermark.WatermarkCopy;

import java.util.ArrayList;

public class AttackCopy extends AbstractCopy{
	
	private ArrayList<String> attributes;
	private WatermarkCopy watermarkCopy;
	
	public AttackCopy(int copyId, String originalTableName, String underlyingData, 
			String attackName, ArrayList<String> attributes, ArrayList<Parameter> attackParameters, WatermarkCopy watermarkCopy) {
		super(copyId, originalTableName, underlyingData, attackName, attackParameters);
		this.attributes = attributes;
		// With a null watermarkCopy the field stays null and nothing is merged, and
		// getAttackCopyInfo checks the same field before it appends.
		if(watermarkCopy != null){
			this.watermarkCopy = watermarkCopy;
			addParameters(watermarkCopy.getParameters());
			addResults(watermarkCopy.getResults());
		}
	}
	
	public ArrayList<String> getAttributes(){
		return attributes;
	}

	public void setAttributes(ArrayList<String> attributes) {
		this.attributes = attributes;
	}
	
	public WatermarkCopy getWatermarkCopy() {
		return watermarkCopy;
	}

	
	public String getAttackCopyInfo(){
		String attackCopyInfo = "";
		attackCopyInfo += "Copy id: " + copyId + "\n";
		attackCopyInfo += "Original table: " + originalTableName + "\n";
		attackCopyInfo += "Underlying data: " + underlyingData + "\n";
		attackCopyInfo += "Attack: " + name + "\n";
		attackCopyInfo += "Copy table name: " + copyTableName + "\n";
		attackCopyInfo += "Attributes: " + attributes + "\n";
		attackCopyInfo += "Parameter values: " + parametersToString() + "\n";
		attackCopyInfo += "Results\n-----------\n" + resultsToString() + "\n";
		if(watermarkCopy != null){
			attackCopyInfo += watermarkCopy.toString();
		}
		return attackCopyInfo;
	}

	@Override
	public String toString(){
		return "Table: " + copyTableName + ", Attack: " + name + 
				", Attributes: " + attributes + ", Parameters: " + parametersToString();
	}
	

}

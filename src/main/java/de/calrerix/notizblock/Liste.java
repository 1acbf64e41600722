/*
 * A serializable note list that holds a name, a number and a mutable list of Eintrag entries. The
 * name is stored with certain characters replaced by marker sequences, which getName turns back
 * into the original characters. Each sort is a repeated adjacent-swap pass that swaps only on
 * strict inequality, so equal items keep their order. The date and alphabet sorts then group by
 * importance and completion, and the manual-order sort groups by completion. Entries carry a
 * position, where -1 means unset, and removing an entry shifts the later positions down.
 */
package de.calrerix.notizblock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class Liste implements Serializable{
	private static final long serialVersionUID = 7164405446647788648L;
	private String name;
	private int nummer;
	private ArrayList<Eintrag> eintraege;

	public Liste(String name_a, int pos){
		// Each replace runs once over the string: for example "a.b" is stored as "aQ**Qb", and
		// three spaces become two.
		name_a = name_a.replace("  ", " ");
		name_a = name_a.replace(".","Q**Q");
		name_a = name_a.replace("/","Z**Z");
		name_a = name_a.replace("#","P**P");
		name_a = name_a.replace("$","S**S");
		name_a = name_a.replace("[","K**K");
		name_a = name_a.replace("]","C**C");
		name = name_a;
		// Stored one-based, so pos 0 gives number 1.
		nummer = pos+1;
		eintraege = new ArrayList<Eintrag>();
	}

	/**
	 * For example, entries at positions 0, 1 and 2 with the one at 1 removed become 0 and 1. If
	 * the removed entry's position was -1, nothing shifts.
	 */
	public void eintragEntfernen(int num){
		int gelPos = eintraege.get(num).getPosition();
		eintraege.remove(num);

		for(int y=0;y < eintraege.size();y++){
			if(gelPos != -1 && eintraege.get(y).getPosition() >= gelPos){
				eintraege.get(y).setPosition(eintraege.get(y).getPosition()-1);
			}
		}
	}

	@SuppressWarnings("unused")
	public void sortierenNachDatum(){
		// Size passes of adjacent swaps sort the entries by date, oldest first.
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				//old > new
				if(eintraege.get(i).getDatum().getTime() > eintraege.get(i+1).getDatum().getTime()){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i,eintraege.get(i+1));
					eintraege.set(i+1,geli);
				}
			}
		}
		sortierenNachWichtigkeit();
	}

	public void sortierenNachDatumBackwards(){
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				//old > new
				if(eintraege.get(i).getDatum().getTime() > eintraege.get(i+1).getDatum().getTime()){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i,eintraege.get(i+1));
					eintraege.set(i+1,geli);
				}
			}
		}
		// Reversing the oldest-first order gives newest first.
		Collections.reverse(eintraege);
		sortierenNachWichtigkeit();
	}

	//Nach selber geordnet
	@SuppressWarnings("unused")
	public void sortierenNachSelber(){
		for (int n=0; n < eintraege.size(); n++) {
			// An entry without a position takes the first index j whose entry's position differs
			// from j, or the last index if none does. For example, with positions [0, -1, 2],
			// index 1 holds -1, so that entry gets 1.
			if(eintraege.get(n).getPosition() == -1){
				int neuePos = -1;
				//erste freie Position suchen
				for(int j=0;j<eintraege.size()-1;j++){
					if(eintraege.get(j).getPosition() != j){
						neuePos = j;
						break;
					}
				}

				if(neuePos != -1){
					eintraege.get(n).setPosition(neuePos);
				}else{
					eintraege.get(n).setPosition(eintraege.size()-1);
				}
			}
		}
		//sortieren
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				if(eintraege.get(i).getPosition() > eintraege.get(i+1).getPosition()){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i,eintraege.get(i+1));
					eintraege.set(i+1,geli);
				}
			}
		}
		sortierenNachErledigt();
	}


	@SuppressWarnings("unused")
	public void sortierenNachAlphabet(){
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				if(eintraege.get(i).getText().compareToIgnoreCase(eintraege.get(i+1).getText()) > 0){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i,eintraege.get(i+1));
					eintraege.set(i+1,geli);
				}
			}
		}
		sortierenNachWichtigkeit();
	}

	public void sortierenNachWichtigkeit(){
		// The first pass moves important entries ahead of the others, and the second moves
		// completed entries behind open ones. Both passes keep relative order, so the result is
		// important open, other open, important done, other done.
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				if(eintraege.get(i).isWichtig() == false && eintraege.get(i+1).isWichtig() == true){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i, eintraege.get(i + 1));
					eintraege.set(i+1,geli);
				}
			}
		}
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				if(eintraege.get(i).isErledigt() == true && eintraege.get(i+1).isErledigt() == false){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i, eintraege.get(i + 1));
					eintraege.set(i+1,geli);
				}
			}
		}
	}

	public void sortierenNachErledigt(){
		for (int n=0; n < eintraege.size(); n++) {
			for (int i=0; i < eintraege.size()-1; i++) {
				if(eintraege.get(i).isErledigt() == true && eintraege.get(i+1).isErledigt() == false){
					Eintrag geli = eintraege.get(i);
					eintraege.set(i,eintraege.get(i+1));
					eintraege.set(i+1,geli);
				}
			}
		}
	}

	public void erledigteWeg(){
		// Removing through the iterator lets the list change while it is being walked.
		for (Iterator<Eintrag> it = eintraege.iterator (); it.hasNext (); ) {
			Eintrag tmp = it.next ();
			if(tmp.isErledigt()){
				it.remove();
			}
		}
	}

	public void alleWeg() {
		// Removing the list's own contents from itself empties it.
		eintraege.removeAll(getEintraege());
	}

	public int countErledigte(){
		int count=0;

		for(int i=0;i<eintraege.size();i++){
			if (eintraege.get(i).isErledigt()){
				count++;
			}
		}
		return count;
	}

	public int getSize(){
		return eintraege.size();
	}

	public int getNummer(){
		return nummer;
	}

	public void setNummer(int nummerS){
		nummer = nummerS;
	}

	public ArrayList<Eintrag> getEintraege(){
		// Returns the live list, so changes the caller makes show up in this object.
		return eintraege;
	}

	public void setEintraege(ArrayList<Eintrag> eintraege_a){
		eintraege = eintraege_a;
	}

	public String getName() {
		String tmp = name;
		tmp = tmp.replace("Q**Q",".");
		tmp = tmp.replace("Z**Z","/");
		tmp = tmp.replace("P**P","#");
		tmp = tmp.replace("S**S","$");
		tmp = tmp.replace("K**K","[");
		tmp = tmp.replace("C**C","]");
		return tmp;
	}

	public void setName(String name_a){
		String tmp = name_a;
		tmp = tmp.replace("  ", " ");
		tmp = tmp.replace(".", "Q**Q");
		tmp = tmp.replace("/", "Z**Z");
		tmp = tmp.replace("#", "P**P");
		tmp = tmp.replace("$", "S**S");
		tmp = tmp.replace("[", "K**K");
		tmp = tmp.replace("]", "C**C");
		name = tmp;
	}

	public boolean istTextDrin(String search){
		boolean bool = false;
		for(int i=0;i<eintraege.size();i++){
			// Exact, case-sensitive text match; any match gives true.
			if(eintraege.get(i).getText().equals(search)){
				bool = true;
			}
		}
		return bool;
	}

	public boolean istDateDrin(Date search){
		boolean bool = false;
		for(int i=0;i<eintraege.size();i++){
			if(eintraege.get(i).getDatum().equals(search)){
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Compares getTime() as decimal strings with the last two digits dropped, so times in the same
	 * 100 ms bucket match: 12345 and 12399 both give "123". The strings are digits only, so
	 * matches acts as equality. Returns the last matching index, or -1 if none matches.
	 */
	public int istPosDrin(Date search){
		int pos = -1;
		for(int i=0;i<eintraege.size();i++){
			String test1 = String.valueOf(eintraege.get(i).getDatum().getTime());
			test1 = test1.substring(0, test1.length() - 2);
			String test2 = String.valueOf(search.getTime());
			test2 = test2.substring(0, test2.length() - 2);
			if(test1.matches(test2)){
				pos = i;
			}
		}
		return pos;
	}
}

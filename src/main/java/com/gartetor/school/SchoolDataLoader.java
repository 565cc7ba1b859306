package com.gartetor.school;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.document.NamedInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task that load all schools as well as their areas and cities from the server.
 * Null will be given as the actual parameter for the <code>execute</code> methods because this class
 * does not take any parameter.
 */
public class SchoolDataLoader extends BackgroundTask<Void, Void, Void> {

	private static final String TAG = SchoolDataLoader.class.getSimpleName();
	private Context context;
	private SchoolDao schoolDao;
	private AreaDao areaDao;
	private CityDao cityDao;
	private TaskListener listener;
	private List<NamedInfo> namedResults;
	private ArrayList<SchoolInfo> schools;
	private ArrayList<AreaInfo> areas;

	public SchoolDataLoader(Context context) {
		this.context = context;
		schoolDao = SchoolDao.getInstance(context);
		areaDao = AreaDao.getInstance(context);
		cityDao = CityDao.getInstance(context);
	}

	/**
	 * Loads the school data in the background.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		namedResults = loadSchoolsAndAreas();
		return null;
	}

	/**
	 * Reads school data from the server and stores them in the local database,
	 * then saves the version of the school data when any was read.
	 * @return The valid schools and areas loaded.
	 */
	protected List<NamedInfo> loadSchoolsAndAreas() {
		String url;
		ArrayList<CityInfo> cities;

		url = ApiUrls.appSchoolsUrl;
		cities = new ArrayList<CityInfo>();
		areas = new ArrayList<AreaInfo>();
		schools = new ArrayList<SchoolInfo>();
		JsonResponseParser.parseSchoolList(url, areas, schools, cities);
		if (areas.size() > 0 || schools.size() > 0) {
			schoolDao.clear();
			areaDao.clear();
			cityDao.clear();

			// save the schools and their areas and cities loaded
			saveSchools(schools);
			for (CityInfo info : cities) {
				if (info.isValid()) {
					cityDao.insert(info);
				}
			}
			for (AreaInfo info : areas) {
				if (info.isValid()) {
					areaDao.insert(info);
				}
			}

			String version = JsonResponseParser.parseVersion(ApiUrls.appSchoolsAllUrl);
			UserPrefs.saveVersion(context, version);
		}
		
		List<NamedInfo> loaded = new ArrayList<NamedInfo>(schools);
		loaded.addAll(areas);
		return filterValid(loaded);
	}

	/**
	 * Removes the invalid entries from the list.
	 * If the list is not null, then the elements in the list will be removed by 
	 * performing side effects, if list is null then the method does nothing.
	 * @param list A list with School object elements.
	 * @return The list given as the actual parameter.
	 */
	private List<NamedInfo> filterValid(List<NamedInfo> list) {
		if(list != null) {
			int i = 0;
			for (i = 0; i < list.size(); i++) {
				if(!list.get(i).isValid()) {
					list.remove(i);
					i--;
				}				
			}
		}
		return list;
	}
	
	/**
	 * Saves the given list of schools in the local database.
	 * @param list A list of SchoolInfo representing the given schools.
	 * @return Whether the last school of the list was saved successfully
	 */
	private boolean saveSchools(List<SchoolInfo> list) {
		boolean saved = true;
		for(SchoolInfo info : list) {
			saved = saveSchool(info);
		}
		return saved;
	}
	
	/**
	 * Saves the given school in the local database.
	 * @param info The SchoolInfo that represents the school.
	 * @return Whether the school is saved successfully.
	 */
	private boolean saveSchool(SchoolInfo info) {
		if (info.isValid()) {
			return schoolDao.insert(info);
		}
		
		return false;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(namedResults);
		}
		context = null;
		listener = null;
	}

	/**
	 * Sets a callback listener so that it can be notified when the required data were loaded.
	 */
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public List<SchoolInfo> getSchools() {
		return schools;
	}

	public List<AreaInfo> getAreas() {
		return areas;
	}
}

/*
 * Fetches JSON over HTTP GET and maps it into entity lists or fixed-position string arrays. Each
 * parsing method calls getInputStream, which runs a GET on the shared client and returns the
 * response body stream only for status 200. The parser then joins the body lines into one string
 * and reads its "data" field. The client, request and response are instance fields, so each call
 * overwrites the previous request and response, and concurrent calls on one instance share them. A
 * missing stream or a read failure gives null, while JSONException propagates to the caller.
 */
package com.example.job.json;

import android.util.Log;

import com.example.job.entiy.CityGroup;
import com.example.job.entiy.JobClassess;
import com.example.job.entiy.RecruitList;
import com.example.job.entiy.ResumeList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJson {
	/**
	 * One client serves every request this instance makes.
	 */
	HttpClient client=new DefaultHttpClient();
	/**
	 * Replaced on each getInputStream call, so only the most recent request and response are held.
	 */
	HttpGet get;
	HttpResponse response;
	/**
	 * 获取inputstream
	 * @param str 请求地址
	 * @return Inputstream
	 */
	public InputStream getInputStream(String str){		
		Log.i("Anjoyo", "InputStream");
		get=new HttpGet(str);
			
		try {
			response=client.execute(get);
			Log.i("Anjoyo", "response");
			// Only status 200 yields a stream; any other status falls through to the final return
			// null.
			if(response.getStatusLine().getStatusCode()==200){
				if(response==null){
					Log.i("Anjoyo", "response is null");
					return null;
				}
				HttpEntity entity=response.getEntity();
				Log.i("Anjoyo", "entity");
				if(entity==null){
					Log.i("Anjoyo", "entity is null");
					return null;
				}
				// The caller reads this stream to its end; nothing in this method consumes it.
				InputStream input=entity.getContent();
				Log.i("Anjoyo", "input");
				if(input==null){
					Log.i("Anjoyo", "input is null");
				   return null;				   
				}
				Log.i("Anjoyo", "method input ="+input);
				return input;
				}
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Reached on a non-200 status, or when execute or getContent threw.
		return null;		
		
	}	
	
	public List<CityGroup> getCityList(String str) throws JSONException{
		String result="";
		InputStream input;
		List<CityGroup> list_city=new ArrayList<CityGroup>();
		CityGroup cityGroup;
		try {
			input = this.getInputStream(str);
			if(input!=null){
				// readLine strips line terminators, so the joined text has no line breaks; JSON
				// treats them only as whitespace, so parsing is unaffected.
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;
					
				}
				JSONObject jsonobj=new JSONObject(result);
				// Unlike the recruit and resume lists, "data" is required here, and getJSONArray
				// throws JSONException when it is missing or not an array.
				JSONArray data=jsonobj.getJSONArray("data");
				for(int i=0;i<data.length();i++){
					JSONObject datasub=data.getJSONObject(i);
					String namesort=datasub.getString("namesort");
					// Flattens groups into one list: a group {namesort:"A", citydata:["x","y"]}
					// yields two CityGroup entries, both tagged "A". A group with no citydata
					// array adds nothing.
					JSONArray citydata=datasub.optJSONArray("citydata");
					if(citydata!=null){
						for(int j=0;j<citydata.length();j++){
							cityGroup=new CityGroup();
							String cityname=citydata.optString(j);
							cityGroup.setNameSort(namesort);
							cityGroup.setCiteName(cityname);
							list_city.add(cityGroup);
						}
						
					}
				}
			}else{
				// Null means no response body arrived, which callers can tell apart from an empty
				// list.
				return null;
			}
		} catch (IOException e) {
			
			// An IOException can only come from reading, before any parsing, so no usable response
			// arrived and the caller gets null, not an empty list.
			e.printStackTrace();
			return null;
		}	
		return list_city;
	}

	public List<RecruitList> getRecruitList(String str) throws JSONException{
		String result="";
		RecruitList recruitList;
	    List<RecruitList> list_recruit=new ArrayList<RecruitList>();
		InputStream input;
		try {
			input = this.getInputStream(str);
			if(input!=null){
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;			    	
				}
				
				JSONObject jsonobj=new JSONObject(result);
				// optJSONArray gives null for a missing or non-array "data", which leads to an
				// empty list instead of an exception.
				JSONArray data=jsonobj.optJSONArray("data");
				if(data!=null){
					for(int i=0;i<data.length();i++){
					    recruitList=new RecruitList();
						JSONObject datasub=data.getJSONObject(i);
						recruitList.setRecruitlistID(datasub.optString("JobId"));
						recruitList.setCompangName(datasub.optString("CorpName"));
						// optDouble yields NaN when the coordinate is absent or not numeric, so
						// callers should expect NaN positions.
						recruitList.setRecruitLng(datasub.optDouble("lng"));
						recruitList.setRecruitLat(datasub.optDouble("lat"));
						recruitList.setJobName(datasub.optString("JobTitle"));
						String recruitTime=datasub.optString("AddTime");
						recruitList.setRecruitTime(recruitTime);
						recruitList.setRecruitSalary(datasub.optString("JobPay"));
						recruitList.setIsApprove(datasub.optString("IsCheck"));
						recruitList.setIsTop(datasub.optString("IsTop"));
						recruitList.setRecruitdistance(datasub.optString("distance"));
						list_recruit.add(recruitList);
					}					
				}else{
				    // An empty list here means the server answered but sent no "data" array; null
				    // is kept for the no-stream case.
				    return list_recruit;	
				}
			}else{
				return null;
			}			
		} catch (IOException e) {
			
			e.printStackTrace();
			return null;
		}
		
		return list_recruit;
		
	}
	
	public String[] getRecruitContent(String str) throws JSONException{
		String result="";		
		InputStream input;
		String[] recruitcontent=null;
		try {
			input = this.getInputStream(str);
			if(input!=null){
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;			    	
				}
				
				JSONObject jsonobj=new JSONObject(result);
				JSONArray data=jsonobj.optJSONArray("data");
				if(data!=null){
					// Only the last element of "data" is read. An empty array makes the index -1,
					// and getJSONObject then throws JSONException.
					JSONObject datasub=data.getJSONObject(data.length()-1);
					String jobname=datasub.optString("jobtitle");
					String jobcode=datasub.optString("jobcode");
					String recruittime=datasub.optString("addtime");
					String jobtype=datasub.optString("typename");
					String jobcount=datasub.optString("jobcount");
					String jobskill=datasub.optString("skill");
					String startdate=datasub.optString("startdate");
					String enddate=datasub.optString("enddate");
					String jobdate=datasub.optString("jobtime");
					String settletype=datasub.optString("paymemo");
					String sex=datasub.optString("jobsex");
					String salary=datasub.optString("jobpay");
					String linkman=datasub.optString("jobcontact");
					String number=datasub.optString("jobtel");
					// optString returns "" for a missing key but the text "null" for a JSON null
					// value, so that text is replaced with an empty string. The number == null
					// test never succeeds, because optString does not return null.
					if(number==null||number.equals("null")){
						number="";
					}
					String description=datasub.optString("othermemo");
					String compangname=datasub.optString("cropname");
					String QQ=datasub.optString("qq");
					if(QQ.equals("null")){
						QQ="";
					}
					String compangaddress=datasub.optString("address");
					String compangUrl=datasub.optString("website");
					if(compangUrl.equals("null")){
						compangUrl="";
					}
					String compangemail=datasub.optString("email");
					String compangdescription=datasub.optString("corpintromemo");
					String jobaddress=datasub.optString("jobaddr");
					
					// Callers read fields by position, so the slot order (which differs from the
					// read order above) must be kept. Slot 20 joins the two dates, for example "a"
					// and "b" give "a~b", and two missing dates give "~".
					recruitcontent=new String[21];
					recruitcontent[0]=jobcode;
					recruitcontent[1]=jobname;
					recruitcontent[2]=recruittime;
					recruitcontent[3]=jobtype;
					recruitcontent[4]=jobcount;
					recruitcontent[5]=jobskill;
					recruitcontent[6]=jobdate;
					recruitcontent[7]=settletype;
					recruitcontent[8]=sex;
					recruitcontent[9]=salary;
					recruitcontent[10]=linkman;
					recruitcontent[11]=number;
					recruitcontent[12]=description;
					recruitcontent[13]=compangname;
					recruitcontent[14]=QQ;
					recruitcontent[15]=compangaddress;
					recruitcontent[16]=compangUrl;
					recruitcontent[17]=compangemail;
					recruitcontent[18]=compangdescription;
					recruitcontent[19]=jobaddress;
					recruitcontent[20]=startdate+"~"+enddate;
				}		
			}else{
				return null;
			}			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Stays null when "data" is missing or not an array, or when reading the body failed.
		return recruitcontent;
		
	}
		
	public List<ResumeList> getResumeList(String str) throws JSONException{
		String result="";
		ResumeList resumeList;
	    List<ResumeList> list_resume=new ArrayList<ResumeList>();
		InputStream input;
		try {
			input = this.getInputStream(str);
			if(input!=null){
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;			    	
				}
				
				JSONObject jsonobj=new JSONObject(result);
				// Same handling as the recruit list: a missing "data" array gives an empty list.
				JSONArray data=jsonobj.optJSONArray("data");
				if(data!=null){
					for(int i=0;i<data.length();i++){
						resumeList=new ResumeList();
						JSONObject datasub=data.getJSONObject(i);
						resumeList.setResumelistID(datasub.optString("MemberId"));
						resumeList.setResume_jobName(datasub.optString("resumetitle"));
						resumeList.setResume_personname(datasub.optString("TrueName"));
						// As in the recruit list, a missing or non-numeric coordinate becomes NaN.
						resumeList.setResumeLng(datasub.optDouble("lng"));
						resumeList.setResumeLat(datasub.optDouble("lat"));
						resumeList.setResume_sex(datasub.optString("MemberSex"));						
						String resumeTime=datasub.optString("ResumeTime");
						resumeList.setResumeTime(resumeTime);
						resumeList.setResumeaddress(datasub.optString("Address"));
						resumeList.setResume_isTop(datasub.optString("ResumeTop"));
						list_resume.add(resumeList);
					}
				}else{
				    return list_resume;	
				}
					
			}else{
				return null;
			}			
		} catch (IOException e) {
			
			e.printStackTrace();
			return null;
		}
		
		return list_resume;
		
	}
		
	public String[] getResumeContent(String str) throws JSONException{
		String result="";		
		InputStream input;
		String[] resumecontent=null;
		try {
			input = this.getInputStream(str);
			if(input!=null){
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;			    	
				}
				
				JSONObject jsonobj=new JSONObject(result);				
				// Here "data" is a single object, not an array; getJSONObject throws JSONException
				// when it is missing.
				JSONObject data=jsonobj.getJSONObject("data");
				String jobname=data.optString("resumetitle");
				
				String jobtype=data.optString("jobnames");
				// Slot 2 receives the "resumepay" value, whatever this local is named.
				String jobskill=data.optString("resumepay");
				String resumeaddress=data.optString("resumearea");
				
				String personname=data.optString("truename");
				String resumesex=data.optString("membersex");
				String brithdate=data.optString("birthday");
				
				String number=data.optString("phone");
				String jobyear=data.optString("resumewtime");
				String education=data.optString("resumeedu");
				
				String freetime=data.optString("worktimes");
				String ishealth=data.optString("resumehealth");
				// Maps the health code for display: "0" becomes "是", "1" becomes "否", and any
				// other value, including "" for a missing key, passes through unchanged.
				if(ishealth.equals("0")){
					ishealth="是";
				}else if(ishealth.equals("1")){
					ishealth="否";
				}
				String resumememo=data.optString("mymemo");
				
				
				// A fixed 13-slot layout read by position. Unlike the recruit detail, JSON null
				// values are not cleaned here and appear as the text "null".
				resumecontent=new String[13];
				resumecontent[0]=jobname;
				resumecontent[1]=jobtype;
				resumecontent[2]=jobskill;
				resumecontent[3]=resumeaddress;
				
				resumecontent[4]=personname;
				resumecontent[5]=resumesex;
				resumecontent[6]=brithdate;
				
				resumecontent[7]=number;
				resumecontent[8]=jobyear;
				resumecontent[9]=education;
				
				resumecontent[10]=freetime;
				resumecontent[11]=ishealth;
				resumecontent[12]=resumememo;

			}else{
				return null;
			}			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Null when reading the body threw IOException, because parsing never ran.
		return resumecontent;
		
	}

	public List<JobClassess> getJobClasses(String str) throws JSONException{
		String result="";
		JobClassess jobClassess;
	    List<JobClassess> list_jobclasses=new ArrayList<JobClassess>();
		InputStream input;
		
		try {
			input = this.getInputStream(str);
			if(input!=null){
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;			    	
				}
				
				JSONObject jsonobj=new JSONObject(result);
				// A missing "data" array throws JSONException, so no list is returned in that
				// case.
				JSONArray data=jsonobj.getJSONArray("data");
				// 多循环一次，在末尾追加“全部”选项
				for(int i=0;i<data.length()+1;i++){
					jobClassess=new JobClassess();
					// The extra pass adds the catch-all entry with an empty ID. For example, three
					// types give four entries, the last being "全部". An empty array yields only
					// that one entry.
					if(i==data.length()){
						jobClassess.setJobclassesID("");
						jobClassess.setJobclassname("全部");
					}else{						
						JSONObject datasub=data.getJSONObject(i);					
						jobClassess.setJobclassesID(datasub.optString("typeid"));
						jobClassess.setJobclassname(datasub.optString("typename"));
					}
					// The catch-all is always last, so callers that index by position see the
					// server's types first.
					list_jobclasses.add(jobClassess);
			    }
				
			}else{
				return null;
			}	
		} catch (IOException e) {			
			e.printStackTrace();
			return null;
		}
		return list_jobclasses;
		
	}
	
	
	/**
	 * The request goes through getInputStream, so it is sent as a GET. The data field is returned
	 * as text, and getString throws JSONException when data is absent.
	 */
	public String postApply(String str) throws JSONException{
		String result="";
		String data=null;
		InputStream input;
		
		try {
			input = this.getInputStream(str);
			// No stream means no response body, so null comes back without any parsing.
			if(input!=null){
				BufferedReader rd=new BufferedReader(new InputStreamReader(input));
				String line="";
				while((line=rd.readLine())!=null){
					result+=line;			    	
				}
				
				JSONObject jsonobj=new JSONObject(result);
				// getString also turns a number or boolean into its text form.
				data=jsonobj.getString("data");
				
			}else{
				return null;
			}	
		} catch (IOException e) {			
			e.printStackTrace();
		}
		// Null when reading the body failed; otherwise it holds the server's "data" value.
		return data;
		
	}
	
}

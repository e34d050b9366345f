/*
 * Sends a multipart form POST through Commons HttpClient to the URL for the request type. execute
 * takes a string map from the Request's map parcelable, and each entry becomes a UTF-8 text part
 * except files, whose comma-separated paths each become a file part. On HTTP 200 the reply is
 * parsed by parserResp into a BaseResponse, and otherwise the returned Bundle is empty.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.SavePicModel;
import com.jalnovia.business.requst.RequestMapModel;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.utils.StringUtil;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class BaseMutiPostOperation implements RequestService.Operation
{
    /**
     * Suffix counter for uploaded part names. It starts at 1 and keeps rising across calls on the
     * same instance, since nothing resets it.
     */
    private int count=1;
    /**
     * 30,000 milliseconds, applied below as the connection timeout only.
     */
    public static final int FILE_UPLOAD_TIMEOUT = 30 * 1000;
    protected final String TAG = getClass().getSimpleName();

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException
    {

        final String postUrl = WSConfig.getReqUrl(request.getRequestType());
        PostMethod filePost = new PostMethod(postUrl);

        RequestMapModel mapModel=(RequestMapModel) request.getParcelable("map");
        HashMap<String, String> map= mapModel.map;
                
        List<Part> listParts=new ArrayList<Part>();
        String  fileStr=null;
        // HashMap iteration order is unspecified, so the order of the text parts is not fixed.
        for (String key : map.keySet())
        {
            if (key.equals("files"))
            {
                 fileStr=map.get(key);
            }
            else
            {
                listParts.add(new StringPart(key, map.get(key),"utf-8"));
            }
        }

        if (StringUtil.isNotEmpty(fileStr))
        {
            
            // Example: files = a.jpg,b.png gives two paths, and each is uploaded as its own file
            // part.
            String[] strArrays = fileStr.toString().split(",");

            for (int i = 0; i < strArrays.length; i++)
            {
                try
                {
                    SavePicModel model = new SavePicModel();
                    model.setRealPicPath(strArrays[i]);

                    // The file sent is the one at getSmallPicPath after the real path is set,
                    // which is not necessarily the listed path itself.
                    File file1 = new File(model.getSmallPicPath());
                    String type = StringUtil.getFileType(file1.getName());

                    // The part name is the StringUtil.getOnlyString value, then the counter, then
                    // the file type string. The first file sent by a fresh instance gets counter
                    // 1.
                    FilePart filePart1 = new FilePart(String.valueOf(StringUtil.getOnlyString()) + count++
                            + type, file1);
                    filePart1.setContentType("multipart/form-data");

                    listParts.add(filePart1);
                }
                catch (FileNotFoundException e)
                {
                    // A missing file is skipped, and the remaining files are still added.
                    e.printStackTrace();
                }
            }
        }

        Part[] parts = new Part[listParts.size()];
        
        for (int i = 0; i < parts.length; i++)
        {
            parts[i] = listParts.get(i);
        }
        
        filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));

        Bundle bundle = new Bundle();
        HttpClient client = new HttpClient();
        client.getHttpConnectionManager().getParams().setConnectionTimeout(FILE_UPLOAD_TIMEOUT);
        try
        {
            int status = client.executeMethod(filePost);
            if (status == HttpStatus.SC_OK)
            {
                bundle = parserResp(filePost.getResponseBodyAsString());
            }

        }
        catch (HttpException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Non-200 statuses and I/O failures both leave an empty Bundle with no data key.
        return bundle;
    }

    public Bundle parserResp(String jsonString)
    {

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        BaseResponse data = gson.fromJson(jsonString, BaseResponse.class);
        bundle.putSerializable("data", data);
        return bundle;
    }

}

/*
 * Wraps the team endpoints of TeamService for one team, identified by the public teamId field.
 * Every team-scoped request reads teamId at call time, so it must be set before those calls; the
 * one-argument constructor leaves it null. Each method builds an Observable, puts it on schedulers
 * through RestClient.applySchedulers or RxUtils.io_main, and subscribes with
 * requestInf.loadSuccess and the inherited error action. Member and contact lists are reordered so
 * the signed-in user comes first, and album uploads are sent as a multipart form.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.TeamService;
import la.xinghui.hailuo.entity.ui.team.TeamContactView;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TeamApiModel extends BaseModel {
    /**
     * Read at call time by every request except deleteAlbum; set through the two-argument
     * constructor or directly.
     */
    public String teamId;
    public TeamService teamService;

    public TeamApiModel(Context context) {
        super(context);
        this.teamService = RestClient.getInstance().getTeamService();
    }

    public TeamApiModel(Context context, String teamId) {
        super(context);
        this.teamId = teamId;
        this.teamService = RestClient.getInstance().getTeamService();
    }

    public void getTeamDetail(final RequestInf<TeamService.GetTeamDetailResponse> requestInf) {
        Observable<TeamService.GetTeamDetailResponse> observable = teamService.detail(teamId);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void getTeamTotalInfo(final RequestInf<TeamService.TeamTotalInfoResponse> requestInf) {
        // Resets the inherited paging offset to 0 because this call loads the first album page;
        // listAlbum later pages from skipCount, and this class only ever sets it here.
        skipCount = 0;
        Observable<TeamService.ListAlbumResponse> albumObservable = teamService.listAlbum(teamId, 0);
        Observable<TeamService.GetTeamDetailResponse> detailObservable = teamService.detail(teamId);
        // zip waits for one item from each request and pairs them into a TeamTotalInfoResponse, so
        // loadSuccess is called once with both; if either request fails, the combined stream fails
        // and goes to the error action.
        Observable<TeamService.TeamTotalInfoResponse> combined = Observable.zip(detailObservable, albumObservable, (detail, album) -> {
            return new TeamService.TeamTotalInfoResponse(detail, album);
        });
        combined.compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void listMembers(final RequestInf<List<TeamMemberView>> requestInf) {
        Observable<TeamService.ListMemberResponse> observable = teamService.listMembers(teamId, 0);
        // flatMap hands the raw response to moveMemberToTop, so the caller receives only the
        // reordered list, not the response wrapper.
        observable.flatMap(this::moveMemberToTop)
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void listTeamContact(final RequestInf<List<TeamContactView>> requestInf) {
        Observable<TeamService.TeamContactsResponse> observable = teamService.listContact(teamId);
        observable.flatMap(this::moveContactToTop).compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    /**
     * Moves the first entry whose userId is the current user to index 0, keeping the others in
     * order, by mutating response.list in place; for example [A, B, Me, C] becomes [Me, A, B, C].
     * If no entry matches, the list is emitted unchanged; a null list is passed to RxUtils.just as
     * it is.
     */
    private ObservableSource<List<TeamMemberView>> moveMemberToTop(TeamService.ListMemberResponse response) throws Exception {
        int currentUserIndex = -1;
        if (response.list != null) {
            for (int i = 0; i < response.list.size(); i++) {
                TeamMemberView memberView = response.list.get(i);
                if (AppHelper.isCurrentUser(context, memberView.userId)) {
                    currentUserIndex = i;
                    // break keeps only the first match, so a second entry for the same user stays
                    // where it is.
                    break;
                }
            }
            if (currentUserIndex != -1) {
                // Removing before inserting keeps currentUserIndex valid; inserting at 0 first
                // would shift the user to currentUserIndex + 1.
                TeamMemberView currentUser = response.list.remove(currentUserIndex);
                response.list.add(0, currentUser);
            }
        }
        return RxUtils.just(response.list);
    }

    /**
     * Same reordering as moveMemberToTop, applied to the contact list of the team.
     */
    private ObservableSource<List<TeamContactView>> moveContactToTop(TeamService.TeamContactsResponse response) throws Exception {
        int currentUserIndex = -1;
        if (response.list != null) {
            for (int i = 0; i < response.list.size(); i++) {
                TeamContactView contactView = response.list.get(i);
                if (AppHelper.isCurrentUser(context, contactView.userId)) {
                    currentUserIndex = i;
                    break;
                }
            }
            if (currentUserIndex != -1) {
                TeamContactView currentUser = response.list.remove(currentUserIndex);
                response.list.add(0, currentUser);
            }
        }
        return RxUtils.just(response.list);
    }

    public void apply(String specialty, final RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> observable = teamService.apply(teamId, specialty);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void quit(final RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> observable = teamService.quit(teamId);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void listApplication(final RequestInf<TeamService.ListApplicationResponse> requestInf) {
        // Always requests the first page with skip 0; listMoreApplication sends the inherited
        // skipCount instead.
        Observable<TeamService.ListApplicationResponse> observable = teamService.listApplication(teamId, 0);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void listAlbum(final RequestInf<TeamService.ListAlbumResponse> requestInf) {
        // Pages from the inherited skipCount, which getTeamTotalInfo resets to 0.
        Observable<TeamService.ListAlbumResponse> observable = teamService.listAlbum(teamId, skipCount);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void listMoreApplication(final RequestInf<TeamService.ListApplicationResponse> requestInf) {
        Observable<TeamService.ListApplicationResponse> observable = teamService.listApplication(teamId, skipCount);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void approve(String memberId, final RequestInf<TeamService.ApproveResponse> requestInf) {
        Observable<TeamService.ApproveResponse> observable = teamService.approve(teamId, memberId);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void reject(String memberId, String reason, final RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> observable = teamService.reject(teamId, memberId, reason);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void kickOff(String memberId, String reason, final RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> observable = teamService.kickOff(teamId, memberId, reason);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    public void report(String memberId, String reason, final RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> observable = teamService.report(teamId, memberId, reason);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    /**
     * The multipart body is built on the calling thread before any scheduler is applied;
     * RequestBody.create with a File streams the file only when the request body is written.
     */
    public void addAlbum(String comment, List<String> imagePaths, RequestInf<TeamService.AddAlbumResponse> requestInf) {
        MultipartBody reqBody = buildAddAlbumsMultiPartBody(teamId, comment, imagePaths);
        Observable<TeamService.AddAlbumResponse> observable = teamService.addAlbum(reqBody);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }

    private MultipartBody buildAddAlbumsMultiPartBody(String teamId, String comment, List<String> imagePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("teamId", teamId);
        builder.addFormDataPart("tip", comment);
        for (String imagePath : imagePaths) {
            File file = new File(imagePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", imagePath, fileBody);
        }
        // setType(FORM) makes the content type multipart/form-data instead of the builder's
        // default multipart/mixed.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Identified by albumId alone; teamId is not sent.
     */
    public void deleteAlbum(String albumId, RequestInf<ResponseBody> requestInf) {
        Observable<ResponseBody> observable = teamService.deleteAlbum(albumId);
        RestClient.getInstance().applySchedulers(observable)
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf));
    }
}

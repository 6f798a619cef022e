#!/usr/bin/env python3
"""Stand-in for the two servers the app talks to, over the data in data.json beside it:
the news site's WordPress REST API under /wp-json/wp/v2/ and the video search API under
/youtube/v3/, plus the images the data names under /images/. Run: python3 stubs/server/server.py [port]"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json')))
PER_PAGE = 10


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        base = 'http://' + self.headers['Host']
        if url.path == '/wp-json/wp/v2/categories':
            self.categories(query, base)
        elif url.path == '/wp-json/wp/v2/posts':
            self.posts(query, base)
        elif url.path == '/youtube/v3/search':
            self.videos(query, base)
        elif url.path.startswith('/images/') and os.path.isfile(os.path.join(HERE, url.path[1:])):
            self.send(200, open(os.path.join(HERE, url.path[1:]), 'rb').read(), 'image/png')
        else:
            self.answer(404, {'code': 'rest_no_route', 'message': 'No route was found', 'data': {'status': 404}})

    def categories(self, query, base):
        found = [c for c in DATA['categories'] if 'parent' not in query or str(c['parent']) == query['parent']]
        self.answer(200, [dict(c, link=f"{base}/category/{c['slug']}/",
                               count=sum(c['id'] in p['categories'] for p in DATA['posts'])) for c in found])

    def posts(self, query, base):
        found = sorted((p for p in DATA['posts'] if 'categories' not in query
                        or int(query['categories']) in p['categories']), key=lambda p: p['date'], reverse=True)
        page = int(query.get('page', 1))
        if page < 1 or (page > 1 and (page - 1) * PER_PAGE >= len(found)):
            return self.answer(400, {'code': 'rest_post_invalid_page_number', 'data': {'status': 400},
                                     'message': 'The page number requested is larger than the number of pages available.'})
        image = lambda p: f"{base}/images/{p['image']}"
        self.answer(200, [{'id': p['id'], 'date': p['date'], 'modified': p['date'], 'status': 'publish',
                           'type': 'post', 'link': f"{base}/?p={p['id']}", 'title': {'rendered': p['title']},
                           'content': {'rendered': p['content']}, 'excerpt': {'rendered': p['content'].split('</p>')[0] + '</p>'},
                           'author': 1, 'featured_media': 0, 'categories': p['categories'], 'tags': [],
                           'images': {'medium': image(p), 'large': image(p)}}
                          for p in found[(page - 1) * PER_PAGE:page * PER_PAGE]])

    def videos(self, query, base):
        found = sorted((v for v in DATA['videos'] if v['channelId'] == query.get('channelId')),
                       key=lambda v: v['publishedAt'], reverse=True)
        start = int(query.get('pageToken', 'p0')[1:])
        end = start + int(query.get('maxResults', 5))
        thumb = {'url': f"{base}/images/{DATA['videoImage']}", 'width': 480, 'height': 360}
        answer = {'kind': 'youtube#searchListResponse', 'etag': f'e{start}', 'items': [
            {'kind': 'youtube#searchResult', 'etag': f"e{v['id']}",
             'id': {'kind': 'youtube#video', 'videoId': v['id']} if v.get('video', True)
             else {'kind': 'youtube#channel', 'channelId': v['channelId']},
             'snippet': {'publishedAt': v['publishedAt'], 'channelId': v['channelId'], 'title': v['title'],
                         'description': v['title'], 'thumbnails': {'default': thumb, 'medium': thumb, 'high': thumb}}}
            for v in found[start:end]]}
        if end < len(found):
            answer['nextPageToken'] = f'p{end}'
        self.answer(200, answer)

    def answer(self, status, body):
        self.send(status, json.dumps(body).encode(), 'application/json; charset=UTF-8')

    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print('Stand-in servers listening on port', server.server_port, flush=True)
    server.serve_forever()
